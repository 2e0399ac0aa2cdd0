package com.dortevik.mobile.ui

/**
 * Selects which icon set AudioImageButton draws for the current device.
 */
enum class AudioButtonType {
    CALL,
    VOICEMAIL
}
