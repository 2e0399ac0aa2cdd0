/*
 * Maps a nullable AudioState to an AudioOutput, where null and NONE both give OUTPUT_NONE.
 */
@file:JvmName("AudioHelperKt")

package com.dortevik.mobile2.audio

fun AudioState?.toAudioOutput() = when(this) {
    null -> AudioOutput.OUTPUT_NONE
    AudioState.NONE -> AudioOutput.OUTPUT_NONE
    AudioState.PHONE -> AudioOutput.OUTPUT_PHONE
    AudioState.SPEAKER -> AudioOutput.OUTPUT_SPEAKER
    AudioState.BLUETOOTH -> AudioOutput.OUTPUT_BLUETOOTH_HEADSET
}
