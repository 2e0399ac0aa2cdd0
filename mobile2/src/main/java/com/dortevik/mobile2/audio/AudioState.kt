/*
 * Lists four audio output states: phone, speaker, Bluetooth and none.
 */
package com.dortevik.mobile2.audio

enum class AudioState {
    PHONE, SPEAKER, BLUETOOTH, NONE
}
