/*
 * Contract for sending call audio to a chosen output and later releasing that choice.
 */
package com.dortevik.mobile2.audio

interface AudioDeviceController {
    fun setAudioOutput(output: AudioOutput)
    fun release()
}
