package com.dortevik.mobile.ui.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One key of the dialpad: its number and letters inside, the press handled by DialpadView.
 */
public class DialpadKeyButton extends FrameLayout {

    public DialpadKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
