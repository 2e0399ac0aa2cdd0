/*
 * Lists the three playback speeds, each carrying its rate multiplier as a Float.
 */
package com.dortevik.mobile2.ui.home.voicemail.player

enum class PlaybackSpeed(val value: Float) {
    NORMAL(1f),
    SPEED_1_5(1.5f),
    SPEED_2(2f)
}
