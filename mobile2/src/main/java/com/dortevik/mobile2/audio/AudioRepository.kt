/*
 * Contract for audio state and commands: the current output as a StateFlow, focus status as a
 * Flow, and calls to route audio, pick a stream and release.
 */
package com.dortevik.mobile2.audio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AudioRepository {
    val activeAudioOutputFlow: StateFlow<AudioOutput>
    val audioFocusIsGainedFlow: Flow<Boolean>
    fun setAudioOutput(output: AudioOutput)
    fun setAudioStream(stream: AudioStream, output: AudioOutput)
    fun isBluetoothHeadsetConnected(): Boolean
    fun release()
}
