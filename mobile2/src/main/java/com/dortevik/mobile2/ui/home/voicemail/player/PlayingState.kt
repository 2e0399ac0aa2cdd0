package com.dortevik.mobile2.ui.home.voicemail.player

/**
 * Selects the play button image and whether the speed button is enabled.
 */
enum class PlayingState {
    /**
     * Is loading (buffering).
     */
    LOADING,

    /**
     * Is paused.
     */
    STOPPED,

    /**
     * Is playing.
     */
    STARTED
}
