package com.dortevik.mobile2.audio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Manager which is responsible for low level managing audio configuration.
 */
class OomaAudioManager(
    private val audioRepository: AudioRepository,
) {

    val activeAudioOutputFlow: StateFlow<AudioOutput> =
        audioRepository.activeAudioOutputFlow

    /**
     * Exposed as a plain Flow, although the repository supplies a StateFlow.
     */
    val audioFocusIsGainedFlow: Flow<Boolean> = audioRepository.audioFocusIsGainedFlow

    fun isBluetoothHeadsetConnected() = audioRepository.isBluetoothHeadsetConnected()

    /**
     * Set audio stream to use specific audio output device.
     */
    fun setAudioStream(audioStream: AudioStream, audioOutput: AudioOutput) {
        audioRepository.setAudioStream(audioStream, audioOutput)
    }

    /**
     * Set audio output to use specific audio output device.
     */
    fun setAudioOutput(audioOutput: AudioOutput) {
        audioRepository.setAudioOutput(audioOutput)
    }

    /**
     * Method to use when you don't need audio anymore.
     */
    fun release() {
        // Tears down the stream and stops device tracking. Both flows keep their last values.
        audioRepository.release()
    }
}
