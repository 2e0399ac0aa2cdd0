package com.dortevik.mobile.ui.dialpad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The number (or * and #) on a dialpad key.
 */
public class DialpadTextView extends AppCompatTextView {

    public DialpadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
