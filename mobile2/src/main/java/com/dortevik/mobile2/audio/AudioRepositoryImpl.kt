/*
 * Routes app audio between phone, speaker, wired and Bluetooth outputs, and holds audio focus
 * while a player stream is active. setAudioStream is the entry point. STREAM_PLAYER switches to
 * in-communication mode, requests focus and, once focus is granted, resolves and applies an output
 * through the version-specific device controller. STREAM_NONE abandons focus and returns to normal
 * mode. A device callback and a focus listener feed back into the same state, and the chosen
 * output and the focus status are published as StateFlows. release must be called last to
 * unregister the callback and drop the listeners.
 */
package com.dortevik.mobile2.audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AudioRepositoryImpl(
    private val context: Context,
    private var audioModeChangedHelper: AudioModeChangedHelper,
) :
    AudioRepository {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Last stream passed to setAudioStream; regaining focus restarts output only when this is
     * STREAM_PLAYER.
     */
    private var currentAudioStream: AudioStream = AudioStream.STREAM_NONE

    private val _activeAudioOutputFlow = MutableStateFlow(AudioOutput.OUTPUT_NONE)
    override val activeAudioOutputFlow: StateFlow<AudioOutput> = _activeAudioOutputFlow.asStateFlow()

    private val _audioFocusIsGainedFlow = MutableStateFlow(false)
    override val audioFocusIsGainedFlow: StateFlow<Boolean> = _audioFocusIsGainedFlow.asStateFlow()

    private val audioDeviceCallback: AudioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            super.onAudioDevicesAdded(addedDevices)
            // Bluetooth is handled before wired, so when one event adds both, the wired handler
            // runs last and WIRE_HEADSET wins.
            if (AudioDeviceUtils.hasBluetoothDevice(addedDevices)) {
                bluetoothHeadsetConnected()
            }
            if (AudioDeviceUtils.hasWiredHeadset(addedDevices)) {
                wiredHeadsetConnected()
            }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            super.onAudioDevicesRemoved(removedDevices)
            if (AudioDeviceUtils.hasBluetoothDevice(removedDevices)) {
                bluetoothHeadsetDisconnected()
            }
            if (AudioDeviceUtils.hasWiredHeadset(removedDevices)) {
                wiredHeadsetDisconnected()
            }
        }
    }

    private val audioFocusListener = object : IAudioFocusListener {
        override fun onGainedAudioFocus(canDuck: Boolean) {
            _audioFocusIsGainedFlow.update {
                // Acts only on a false-to-true change while the player stream is current: focus is
                // requested again and the output reapplied. The new value is always true.
                if (!it && currentAudioStream == AudioStream.STREAM_PLAYER) {
                    startStream(activeAudioOutputFlow.value)
                }
                true
            }
        }

        override fun onLostAudioFocus(canDuck: Boolean) {
            _audioFocusIsGainedFlow.update { false }
            // The current output is passed, so this returns early when the stream is already NONE.
            setAudioStream(AudioStream.STREAM_NONE, activeAudioOutputFlow.value)
        }
    }
    /**
     * API 31 (Android S) and above get their own controller; older versions use the other one.
     */
    private val audioDeviceController: AudioDeviceController =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceControllerAtLeastApi31(context)
        } else {
            AudioDeviceControllerBelow31Api(context)
        }
    private val audioFocusHelper: AudioFocusHelper

    init {
        audioFocusHelper = AudioFocusHelper()
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null)
    }

    private fun bluetoothHeadsetConnected() {
        // Wired headsets outrank Bluetooth, so a Bluetooth connection is ignored while one is
        // plugged in. Only the published output changes here; the controller is not called.
        if (isWiredHeadsetOn()) return
        _activeAudioOutputFlow.update {
            if (it == AudioOutput.OUTPUT_BLUETOOTH_HEADSET) it else AudioOutput.OUTPUT_BLUETOOTH_HEADSET
        }
    }

    private fun wiredHeadsetDisconnected() {
        _activeAudioOutputFlow.update {
            // PHONE is recomputed as well, falling back through wired, then Bluetooth, then phone.
            // With Bluetooth present, unplugging gives BLUETOOTH_HEADSET. SPEAKER is kept.
            if (it == AudioOutput.OUTPUT_WIRE_HEADSET || it == AudioOutput.OUTPUT_PHONE) {
                getDefaultAudioOutput()
            } else {
                it
            }
        }
    }

    private fun wiredHeadsetConnected() {
        _activeAudioOutputFlow.update {
            if (it == AudioOutput.OUTPUT_WIRE_HEADSET) it else AudioOutput.OUTPUT_WIRE_HEADSET
        }
    }

    private fun bluetoothHeadsetDisconnected() {
        _activeAudioOutputFlow.update {
            if (it == AudioOutput.OUTPUT_BLUETOOTH_HEADSET) getDefaultAudioOutput()
            else it
        }
    }

    private fun getDefaultAudioOutput() = if (isWiredHeadsetOn()) {
        AudioOutput.OUTPUT_WIRE_HEADSET
    } else if (isBluetoothHeadsetConnected()) {
        AudioOutput.OUTPUT_BLUETOOTH_HEADSET
    } else {
        AudioOutput.OUTPUT_PHONE
    }

    /**
     * Same order as getDefaultAudioOutput, but the last fallback is the speaker rather than the
     * phone; used when setAudioOutput gets OUTPUT_NONE.
     */
    private fun getPlayerDefaultAudioOutput() = if (isWiredHeadsetOn()) {
        AudioOutput.OUTPUT_WIRE_HEADSET
    } else if (isBluetoothHeadsetConnected()) {
        AudioOutput.OUTPUT_BLUETOOTH_HEADSET
    } else {
        AudioOutput.OUTPUT_SPEAKER
    }

    override fun setAudioStream(stream: AudioStream, output: AudioOutput) {
        // Skips only when both stream and output match, so the same stream with a new output is
        // fully reapplied.
        if (currentAudioStream === stream && output == activeAudioOutputFlow.value) return
        currentAudioStream = stream
        when (stream) {
            AudioStream.STREAM_NONE -> {
                unsetPlayerStream()
                audioModeChangedHelper.needToRestoreModeInCommunicationMode = false
                setAudioManagerMode(AudioManager.MODE_NORMAL)
            }

            AudioStream.STREAM_PLAYER -> {
                // The mode is switched before focus is requested and the output is routed.
                audioModeChangedHelper.needToRestoreModeInCommunicationMode = true
                setAudioManagerMode(AudioManager.MODE_IN_COMMUNICATION)
                startStream(output)
            }

            else -> {}
        }
    }

    private fun unsetPlayerStream() {
        // Focus is abandoned only if the published flag says it is held; the flag itself is left
        // unchanged.
        if (audioFocusIsGainedFlow.value) {
            audioFocusHelper.abandonFocus(context)
        }
        audioFocusHelper.removeListener(audioFocusListener)
        audioDeviceController.setAudioOutput(AudioOutput.OUTPUT_NONE)
        currentAudioStream = AudioStream.STREAM_NONE
    }

    private fun startStream(audioOutput: AudioOutput) {
        // The listener is added before the request so that later focus changes reach it. If focus
        // is refused, no output is applied and the published output stays as it was.
        audioFocusHelper.addListener(audioFocusListener)
        val focusRequested = audioFocusHelper.requestFocus(context)
        _audioFocusIsGainedFlow.update { focusRequested }
        if (focusRequested) {
            setAudioOutput(audioOutput)
        }
    }

    override fun setAudioOutput(output: AudioOutput) {
        var resolvedOutput = output
        // For example, NONE becomes the player default, PHONE becomes WIRE_HEADSET when one is
        // plugged in, and BLUETOOTH_HEADSET with no connected device becomes PHONE; SPEAKER passes
        // through.
        resolvedOutput = if (resolvedOutput == AudioOutput.OUTPUT_NONE) {
            getPlayerDefaultAudioOutput()
        } else if (resolvedOutput == AudioOutput.OUTPUT_PHONE && isWiredHeadsetOn()) {
            AudioOutput.OUTPUT_WIRE_HEADSET
        } else if (resolvedOutput == AudioOutput.OUTPUT_BLUETOOTH_HEADSET && !isBluetoothHeadsetConnected()) {
            AudioOutput.OUTPUT_PHONE
        } else {
            resolvedOutput
        }
        // The output is published before the controller applies it.
        _activeAudioOutputFlow.update { resolvedOutput }
        audioDeviceController.setAudioOutput(resolvedOutput)
    }

    private fun setAudioManagerMode(mode: Int) {
        // Exceptions from setMode are swallowed, so a failed mode change does not stop the stream
        // change.
        if (audioManager.getMode() == mode) return
        try {
            audioManager.setMode(mode)
        } catch (ignored: Exception) {
        }
    }

    private fun isWiredHeadsetOn(): Boolean {
        return AudioDeviceUtils.hasWiredHeadset(audioOutputDevices)
    }

    private val audioOutputDevices: Array<AudioDeviceInfo>
        /**
         * Queried on every access, so each check sees the devices present at that moment.
         */
        private get() = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

    override fun isBluetoothHeadsetConnected() =
        AudioDeviceUtils.hasBluetoothDevice(audioOutputDevices)

    override fun release() {
        // Stream teardown runs first, while the controller and focus helper are still usable,
        // before they are released.
        unsetPlayerStream()
        audioDeviceController.release()
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
        audioFocusHelper.clearAllListeners()
    }
}
