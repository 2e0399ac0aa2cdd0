/*
 * RelativeLayout that guesses whether the soft keyboard is showing. On each measure pass it
 * compares the window height with the height offered to the layout and reports the result to a
 * listener.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class KeyboardStateLayout extends RelativeLayout {
    private int mMinNonLayoutSpace = Integer.MAX_VALUE;
    private Point mWindowSize;
    private OnKeyboardStateListener mListener;

    public KeyboardStateLayout(Context context) {
        super(context);
        init();
    }

    public KeyboardStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWindowSize = new Point();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int layoutHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getSize(mWindowSize);
        // Window height minus layout height. For a 2000 px window and a 1200 px layout the gap is
        // 800, more than 2000 / 4 = 500, so the keyboard counts as shown.
        final int freeNowSpace = mWindowSize.y - layoutHeight;
        if (freeNowSpace != 0 && freeNowSpace < mMinNonLayoutSpace) {
            mMinNonLayoutSpace = freeNowSpace;
        }
        // The keyboard is treated as shown when it takes more than a quarter of the window height
        if (mListener != null) {
            // Called on every measure pass, so the listener can receive the same state many times
            // in a row.
            mListener.onKeyboardStateChanged(freeNowSpace > mWindowSize.y / 4);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        mListener = listener;
    }

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean isKeyboardVisible);
    }
}
