package com.dortevik.mobile.ui.dialpad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The dialed number above the keypad: typed on the dialpad, so it never brings up the soft keyboard.
 */
public class DigitsEditText extends AppCompatEditText {

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }
}
