/*
 * SwipeRefreshLayout that holds back setRefreshing calls until its first measure pass. It stores
 * the last requested state and applies it once the view is measured. When created from XML, it
 * also takes its spinner colour from a styled attribute.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.mobile.R;

public class SwipeStateRefreshLayout extends SwipeRefreshLayout {
    private boolean mMeasured = false;
    private boolean mPreRefreshing = false;

    public SwipeStateRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SwipeStateRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwipeStateRefreshLayout, 0, 0);
            try {
                // Index 0 of the styleable is the spinner colour, with black as the default.
                setColorSchemeColors(a.getColor(0, getResources().getColor(android.R.color.black)));
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure applies the stored state; later passes leave the refreshing state
        // alone.
        if (!mMeasured) {
            mMeasured = true;
            super.setRefreshing(mPreRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            // Before measuring, the last call wins: true then false results in false being
            // applied.
            mPreRefreshing = refreshing;
        }
    }
}
