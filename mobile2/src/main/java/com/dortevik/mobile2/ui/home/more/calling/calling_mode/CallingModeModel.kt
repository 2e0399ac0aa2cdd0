/*
 * Holds the three calling mode settings that the view model loads and saves.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode

data class CallingModeModel(
    var requireKeyPress: Boolean,
    var cellularNumber: String,
    var cellularMode: Boolean
)
