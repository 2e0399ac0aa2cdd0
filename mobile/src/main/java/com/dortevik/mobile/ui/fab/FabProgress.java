package com.dortevik.mobile.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Frame around a floating button that rings it with a spinning progress circle while shown
 * (the voicemail player shows it while the message loads).
 */
public class FabProgress extends FrameLayout {

    private final ProgressBar mProgress;

    public FabProgress(Context context) {
        this(context, null);
    }

    public FabProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void show() {
        mProgress.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mProgress.setVisibility(View.GONE);
    }
}
