/*
 * Starts and stops the Bluetooth SCO audio link without sending duplicate platform calls. It
 * tracks two states: the link state reported by SCO broadcasts, and the change last requested. A
 * stop requested while the link is still connecting is held until the broadcast reports CONNECTED,
 * and is then carried out. The receiver is registered at construction only when SCO is available
 * off call; release turns SCO off and unregisters it.
 */
package com.dortevik.mobile2.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

class BluetoothHelper(
    private val context: Context,
) {
    private val audioManager: AudioManager

    /**
     * Milliseconds the calling thread sleeps after turning SCO on and before starting it.
     */
    private val BLUETOOTH_SCO_ON_WAITING_INTERVAL = 500
    private var mCurrentScoState = ScoAudioState.DISCONNECTED
    private var mRequestedScoState = RequestedScoState.NONE

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private val mBroadcastReceiverSco: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED) {
                val scoAudioState: Int =
                    intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                mCurrentScoState = getScoState(scoAudioState)
                when (mCurrentScoState) {
                    // A stop requested while connecting is carried out now; otherwise the connect
                    // request has been fulfilled and is cleared.
                    ScoAudioState.CONNECTED -> if (mRequestedScoState == RequestedScoState.DISCONNECTED) {
                        audioManager.stopBluetoothSco()
                    } else {
                        mRequestedScoState = RequestedScoState.NONE
                    }

                    ScoAudioState.DISCONNECTED -> {
                        mRequestedScoState = RequestedScoState.NONE
                    }

                    ScoAudioState.UNKNOWN -> {
                        mRequestedScoState = RequestedScoState.NONE
                    }

                    else -> {}
                }
            }
        }
    }

    // Registered after the receiver is initialized so a non-null receiver is passed.
    init {
        registerEvents()
    }

    private fun registerEvents() {
        val isAllowedBluetoothSco = audioManager.isBluetoothScoAvailableOffCall()
        // Without SCO off call the receiver is never registered, so the link state stays
        // DISCONNECTED and the unregister in release throws, which is caught.
        if (isAllowedBluetoothSco == true) {
            val intentFilter = IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            context.registerReceiver(mBroadcastReceiverSco, intentFilter)
        }
    }

    fun release() {
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false)
            stopBluetoothSco()
        }
        try {
            context.unregisterReceiver(mBroadcastReceiverSco)
        } catch (e: IllegalArgumentException) {
        }
    }

    fun startBluetooth() {
        if (isAudioConnectedThroughHeadset()) {
            // When the link is already connected, only the SCO flag is re-enabled instead of
            // starting a new link.
            resumeBluetoothSco()
        } else {
            startBluetoothSco()
        }
    }

    private fun resumeBluetoothSco() {
        if (!audioManager.isBluetoothScoOn()) audioManager.setBluetoothScoOn(true)
    }

    fun stopBluetoothSco() {
        // Returns if the link is down or a stop is already pending. While STARTING, only the
        // request is recorded, and the receiver stops the link once it reports CONNECTED.
        if (mCurrentScoState == ScoAudioState.DISCONNECTED || mRequestedScoState == RequestedScoState.DISCONNECTED) {
            return
        }
        mRequestedScoState = RequestedScoState.DISCONNECTED
        if (mCurrentScoState == ScoAudioState.STARTING) return
        audioManager.stopBluetoothSco()
    }

    private fun startBluetoothSco() {
        // Returns while the link is connected or connecting, or while a connect is already
        // pending.
        if (mCurrentScoState == ScoAudioState.CONNECTED || mCurrentScoState == ScoAudioState.STARTING || mRequestedScoState == RequestedScoState.CONNECTED) {
            return
        }
        mRequestedScoState = RequestedScoState.CONNECTED
        if (!audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(true)
            try {
                // Blocks the caller; an interrupt is printed and the start still goes ahead.
                Thread.sleep(BLUETOOTH_SCO_ON_WAITING_INTERVAL.toLong())
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        audioManager.startBluetoothSco()
    }

    private fun isAudioConnectedThroughHeadset() = mCurrentScoState == ScoAudioState.CONNECTED


    private fun getScoState(scoState: Int) = when {
        // SCO errors count as disconnected; unrecognised values become UNKNOWN.
        scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED || scoState == AudioManager.SCO_AUDIO_STATE_ERROR -> ScoAudioState.DISCONNECTED
        scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED -> ScoAudioState.CONNECTED
        scoState == AudioManager.SCO_AUDIO_STATE_CONNECTING -> ScoAudioState.STARTING
        else -> ScoAudioState.UNKNOWN
    }

}
