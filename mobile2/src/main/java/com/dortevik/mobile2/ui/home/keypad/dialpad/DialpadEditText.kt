package com.dortevik.mobile2.ui.home.keypad.dialpad

import android.content.Context
import android.util.AttributeSet

/**
 * The keypad's number field. Digits come from the dialpad's key presses, so focus brings up no
 * soft keyboard.
 */
class DialpadEditText(context: Context, attrs: AttributeSet) : FixedEditText(context, attrs) {

    init {
        showSoftInputOnFocus = false
    }
}
