package com.dortevik.mobile2.ui.home.keypad.dialpad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * One key of the keypad's dialpad: holds the key's number and letters; DialpadView handles its
 * clicks.
 */
class DialpadKeyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
