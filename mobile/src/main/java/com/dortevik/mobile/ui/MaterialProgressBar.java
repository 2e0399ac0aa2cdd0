/*
 * Keeps the bar in indeterminate mode from every constructor, since the two shorter ones chain to
 * the three-argument one, and lets callers recolour the spinner afterwards.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import android.widget.ProgressBar;

/**
 * The app's spinning progress circle (progress dialogs, list footers); its colour can be set.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    public void setBarColor(int color) {
        // A single-colour tint list applies the colour in every view state, replacing any
        // indeterminate tint set from XML.
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
