/*
 * Picks the volume stream for an output: the voice call stream for earpiece, Bluetooth and wired
 * headset, the music stream for speaker, and the default for none.
 */
package com.dortevik.mobile2.audio

import android.media.AudioManager

class AudioHelper {
    fun getVolumeStream(audioOutput: AudioOutput) = when(audioOutput) {
        AudioOutput.OUTPUT_NONE -> AudioManager.USE_DEFAULT_STREAM_TYPE
        AudioOutput.OUTPUT_PHONE,
        AudioOutput.OUTPUT_BLUETOOTH_HEADSET,
        AudioOutput.OUTPUT_WIRE_HEADSET -> AudioManager.STREAM_VOICE_CALL
        AudioOutput.OUTPUT_SPEAKER -> AudioManager.STREAM_MUSIC
    }
}
