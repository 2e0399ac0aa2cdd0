/*
 * Builds the pad in the constructor from three plain coloured circles, then drives it from
 * onTouchEvent: a press on the handle stops the ping and starts tracking, moves shift the handle
 * within reach of the targets, and the release either calls the listener or springs the handle
 * back and restarts the ping. mTracking is the state shared by these steps, set on press and
 * cleared on release, cancel or reset. startPing and stopPing are also called from outside to
 * match the ringing state.
 */
package com.dortevik.mobile.ui.call.glowpad;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The incoming-call pad: a handle between the decline target (left, red) and the answer target
 * (right, green). Dragging the handle onto a target declines or answers the call; let go anywhere
 * else it springs back. While the call rings the handle pings.
 */
public class GlowPadWrapper extends FrameLayout {

    public interface AnswerListener {
        void onAnswer();

        void onDecline();
    }

    /**
     * Sizes in dp, turned into pixels by dp() with the screen density.
     */
    private static final int HANDLE_SIZE_DP = 72;
    private static final int TARGET_SIZE_DP = 56;
    private static final long PING_DURATION_MS = 600;

    private final View mHandle;
    private final int mTargetSize;
    private AnswerListener mAnswerListener;
    /**
     * Created on the first startPing and reused afterwards.
     */
    private ObjectAnimator mPing;
    private boolean mTracking;
    /**
     * X of the press, so moves translate the handle by the finger's offset from where it started.
     */
    private float mDownX;

    public GlowPadWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTargetSize = dp(TARGET_SIZE_DP);
        // The handle is added last, so it is drawn above both targets.
        addCircle(Color.rgb(0xD3, 0x2F, 0x2F), mTargetSize, Gravity.CENTER_VERTICAL | Gravity.START);
        addCircle(Color.rgb(0x38, 0x8E, 0x3C), mTargetSize, Gravity.CENTER_VERTICAL | Gravity.END);
        mHandle = addCircle(Color.rgb(0x60, 0x7D, 0x8B), dp(HANDLE_SIZE_DP), Gravity.CENTER);
        // Twice the handle's size, so the enlarged handle of the ping still fits vertically.
        setMinimumHeight(dp(HANDLE_SIZE_DP * 2));
    }

    public void setAnswerListener(AnswerListener listener) {
        mAnswerListener = listener;
    }

    public void startPing() {
        if (mPing == null) {
            mPing = ObjectAnimator.ofPropertyValuesHolder(mHandle,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f));
            mPing.setDuration(PING_DURATION_MS);
            // Infinite repeats in reverse make the handle pulse 1 to 1.2 and back, each half
            // taking 600 ms.
            mPing.setRepeatCount(ValueAnimator.INFINITE);
            mPing.setRepeatMode(ValueAnimator.REVERSE);
        }
        mPing.start();
    }

    public void stopPing() {
        if (mPing != null) {
            mPing.cancel();
        }
        // Cancel leaves the handle at whatever scale the pulse had reached, so the scale is put
        // back to 1 by hand.
        mHandle.setScaleX(1f);
        mHandle.setScaleY(1f);
    }

    /** Puts the handle back in the middle. */
    public void reset(boolean animate) {
        mTracking = false;
        if (animate) {
            // Animated translation runs over time, so mTracking is already false while the handle
            // is still sliding home.
            mHandle.animate().translationX(0);
        } else {
            mHandle.setTranslationX(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the horizontal position is tested, against the handle's layout bounds,
                // which ignore its translation; a press in the handle's column at any height
                // starts tracking.
                mTracking = event.getX() >= mHandle.getLeft() && event.getX() <= mHandle.getRight();
                if (mTracking) {
                    stopPing();
                    mDownX = event.getX();
                }
                // Returning false on a press outside the handle means the rest of that gesture is
                // not delivered here.
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    float reach = reach();
                    // Clamped to the reach on both sides, e.g. with a reach of 144 px a drag of
                    // 200 px puts the handle at 144 and one of -180 at -144.
                    mHandle.setTranslationX(Math.max(-reach, Math.min(reach, event.getX() - mDownX)));
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    onRelease();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    startPing();
                }
                // Resets even when not tracking, but restarts the ping only for a gesture that had
                // stopped it.
                reset(true);
                return true;
            default:
                return mTracking;
        }
    }

    private void onRelease() {
        mTracking = false;
        float reach = reach();
        float position = mHandle.getTranslationX();
        // Answers or declines only when the handle was dragged all the way to the clamp; with no
        // listener, or a reach of zero or less in a narrow view, every release springs back.
        if (mAnswerListener != null && reach > 0 && position >= reach) {
            // The handle is left at the target; reset must be called to bring it back.
            mAnswerListener.onAnswer();
        } else if (mAnswerListener != null && reach > 0 && position <= -reach) {
            mAnswerListener.onDecline();
        } else {
            reset(true);
            startPing();
        }
    }

    /** How far the handle travels from the middle to a target. */
    private float reach() {
        // Half the width minus the left padding and half a target, e.g. a 400 px wide view with no
        // padding and a 112 px target gives 200 - 0 - 56 = 144 px, reaching the target's centre.
        return getWidth() / 2f - getPaddingLeft() - mTargetSize / 2f;
    }

    private View addCircle(int color, int size, int gravity) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        View view = new View(getContext());
        view.setBackground(circle);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    private int dp(int value) {
        // Rounded to the nearest pixel, e.g. 72 dp at density 2.625 gives 189 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
