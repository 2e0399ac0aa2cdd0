/*
 * Holds the display data for one keypad contact suggestion row.
 */
package com.dortevik.mobile2.ui.home.keypad

data class KeypadContactUIModel(
    val name: String,
    val number: String,
    val boldNumber: String,
    val photoUri: String
)
