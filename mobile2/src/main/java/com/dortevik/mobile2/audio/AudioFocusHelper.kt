/*
 * Requests and abandons transient voice-communication audio focus and passes focus changes on to
 * registered listeners. The helper sets itself as the request's listener in init. It keeps the
 * last request result in focusState, so once focus is held, repeated requestFocus calls skip the
 * system. That cache is reset on abandon or on any loss. Listeners are notified in the order they
 * were added, without duplicates.
 */
package com.dortevik.mobile2.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import java.util.LinkedList

class AudioFocusHelper : AudioManager.OnAudioFocusChangeListener {
    /**
     * Built once and reused, because abandonFocus must pass the same request object that
     * requestFocus used.
     */
    private val audioFocusRequest: AudioFocusRequest
    private val listenersQueue: LinkedList<IAudioFocusListener> = LinkedList()

    fun addListener(listener: IAudioFocusListener) {
        // Duplicates are ignored, so each listener hears each change at most once.
        if(!listenersQueue.contains(listener)) listenersQueue.add(listener)
    }

    fun removeListener(listener: IAudioFocusListener) {
        if(listenersQueue.contains(listener)) listenersQueue.remove(listener)
    }

    fun clearAllListeners() = listenersQueue.clear()

    /**
     * Holds the last request result rather than a live focus state; it becomes AUDIOFOCUS_NONE on
     * abandon and on any negative focus change.
     */
    private var focusState = AudioManager.AUDIOFOCUS_NONE

    private fun isGranted(): Boolean = focusState == AudioManager.AUDIOFOCUS_GAIN

    fun requestFocus(context: Context): Boolean {
        return if (isGranted()) {
            true
        } else {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            focusState = audioManager.requestAudioFocus(audioFocusRequest)
            // requestAudioFocus returns a request result code, and it is compared with
            // AUDIOFOCUS_GAIN. Both constants are 1 on the platform, so a granted request counts
            // as held, while a delayed result makes the next call ask again.
            AudioManager.AUDIOFOCUS_GAIN == focusState
        }
    }

    init {
        audioFocusRequest = createAudioFocusRequest(this)
    }

    private fun createAudioFocusRequest(audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequest {
        val playbackStreamAttributes: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        // Transient gain is requested with delayed gain accepted, so the system may grant focus
        // later through onAudioFocusChange.
        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(playbackStreamAttributes)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()
    }

    fun abandonFocus(context: Context): Boolean {
        // The cache is cleared before the system call, so even a failed abandon makes the next
        // requestFocus ask the system again.
        focusState = AudioManager.AUDIOFOCUS_NONE
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocusRequest(audioFocusRequest)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Every loss code is negative; after a loss the next requestFocus asks the system again.
        if (focusChange < 0) focusState = AudioManager.AUDIOFOCUS_NONE
        // Gain codes notify listeners but leave focusState unchanged, so after any loss the next
        // requestFocus still asks the system. Codes not listed here are ignored.
        when (focusChange) {
            // Playback was temporarily stopped
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                listenersQueue.forEach { it.onLostAudioFocus(false) }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                listenersQueue.forEach { it.onLostAudioFocus(true) }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                listenersQueue.forEach { it.onLostAudioFocus(false) }
            }
            // Playback resumed
            AudioManager.AUDIOFOCUS_GAIN -> {
                listenersQueue.forEach { it.onGainedAudioFocus(false) }
            }
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                listenersQueue.forEach { it.onGainedAudioFocus(false) }
            }
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                listenersQueue.forEach { it.onGainedAudioFocus(true) }
            }
        }
    }
}
