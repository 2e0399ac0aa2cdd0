/*
 * One pickup-time option: its seconds plus an optional ring count to display.
 */
package com.dortevik.mobile2.ui.home.more.voicemail

data class PickupTimeModel(
    val second: Int,
    val ring: Int = 0,
    val isNeedToShowRings: Boolean = false
)
