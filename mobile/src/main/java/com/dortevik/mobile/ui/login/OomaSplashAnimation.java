/*
 * Splash animation for a single view. A fade-in set grows, brightens, slides and spins the view,
 * and because its rotation repeats forever, the set keeps running until a fade-out is requested. A
 * request from stopAnimation or from the optional timeout only sets a flag. The next rotation
 * repeat then starts an 800 ms alpha fade-out, whose end cancels the fade-in and notifies the
 * listener. The handler, the flag and both prebuilt animators are shared by these paths, and the
 * flag lets a fade-out request take effect once.
 */
package com.dortevik.mobile.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dortevik.android.asl.utils.ASLog;

public class OomaSplashAnimation implements SplashAnimation {

    private static final float ROTATION_ANGLE_MIN = 0f;
    private static final float ROTATION_ANGLE_MAX = 360f;

    /**
     * Sets the length of one rotation turn and of the scale, alpha and translation tweens, so
     * those tweens finish exactly at the first rotation repeat.
     */
    private static final long COMMON_ANIM_DURATION = 2500;

    private static final float SCALE_RATE_MIN = 0.2f;
    private static final float SCALE_RATE_MAX = 1.5f;

    private static final float ALPHA_FADE_IN_RATE_MIN = 0.2f;
    private static final float ALPHA_RATE_MAX = 1.0f;
    private static final float ALPHA_FADE_OUT_RATE_MIN = 0.0f;

    private static final String ROTATION_PROPERTY = "rotation";
    private static final String TRANSLATION_X_PROPERTY = "translationX";
    private static final String TRANSLATION_Y_PROPERTY = "translationY";
    private static final String SCALE_X_PROPERTY = "scaleX";
    private static final String SCALE_Y_PROPERTY = "scaleY";
    private static final String ALPHA_PROPERTY = "alpha";

    /**
     * These divide the screen size. On a 1080-pixel width the view moves in X from about 469.6
     * (1080 / 2.3) to 432 (1080 / 2.5), a small drift back toward the origin.
     */
    private static final float START_TRANSLATION_FACTOR = 2.3f;
    private static final float END_TRANSLATION_FACTOR = 2.5f;
    /**
     * Used only when startAnimation is asked to force a timeout.
     */
    private static final long FADE_OUT_TIMEOUT_MS = 10000;
    private static final long ALPHA_FADE_OUT_DURATION = 800;

    private Animator mFadeInAnimator;
    private Animator mFadeOutAnimator;

    private SplashAnimationListener mListener;

    private Handler mTimeoutHandler;
    private Runnable mTimeoutTask;

    private View mFlowerView;

    /**
     * Set once by startFadeOutInternal and read on each rotation repeat to decide whether to start
     * the fade-out.
     */
    private boolean mHasToFadeOut;

    OomaSplashAnimation(Activity activity, View flowerView, SplashAnimationListener listener){
        mFlowerView = flowerView;
        mListener = listener;
        // Handler() uses the looper of the constructing thread, and every delayed task posted here
        // runs there.
        mTimeoutHandler = new Handler();
        mTimeoutTask = new Runnable() {
            @Override
            public void run() {
                ASLog.d("Animation timeout is occurred! Force fading out...");
                startFadeOutInternal();
            }
        };

        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        
        mHasToFadeOut = false;
        // Both animators are built here, after mFlowerView is assigned, because their property
        // animators target that view.
        mFadeInAnimator = createFadeInAnimator(screenSize);
        mFadeOutAnimator = createFadeOutAnimator();
    }

    @Override
    public Animator createFadeInAnimator(Point screenSize) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator rotationAnimator = createRotationAnimator();
        Animator animatorX = ObjectAnimator.ofFloat(mFlowerView, SCALE_X_PROPERTY, SCALE_RATE_MIN, SCALE_RATE_MAX);
        animatorX.setInterpolator(new LinearInterpolator());
        animatorX.setDuration(COMMON_ANIM_DURATION);
        Animator animatorY = ObjectAnimator.ofFloat(mFlowerView, SCALE_Y_PROPERTY, SCALE_RATE_MIN, SCALE_RATE_MAX);
        animatorY.setInterpolator(new LinearInterpolator());
        animatorY.setDuration(COMMON_ANIM_DURATION);
        Animator alphaAnimator = ObjectAnimator.ofFloat(mFlowerView, ALPHA_PROPERTY, ALPHA_FADE_IN_RATE_MIN, ALPHA_RATE_MAX);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(COMMON_ANIM_DURATION);
        float startTranslationX = screenSize.x / START_TRANSLATION_FACTOR;
        float endTranslationX = screenSize.x / END_TRANSLATION_FACTOR;
        ASLog.d("Animation X from " + startTranslationX + " to " + endTranslationX);
        Animator animatorTranslationX = ObjectAnimator.ofFloat(mFlowerView, TRANSLATION_X_PROPERTY, startTranslationX, endTranslationX);
        animatorTranslationX.setInterpolator(new LinearInterpolator());
        animatorTranslationX.setDuration(COMMON_ANIM_DURATION);
        float startTranslationY = screenSize.y / START_TRANSLATION_FACTOR;
        float endTranslationY = screenSize.y / END_TRANSLATION_FACTOR;
        ASLog.d("Animation Y from " + startTranslationY + " to " + endTranslationY);
        Animator animatorTranslationY = ObjectAnimator.ofFloat(mFlowerView, TRANSLATION_Y_PROPERTY, startTranslationY, endTranslationY);
        animatorTranslationY.setInterpolator(new LinearInterpolator());
        animatorTranslationY.setDuration(COMMON_ANIM_DURATION);
        // The infinite rotation keeps the set running after the 2500 ms tweens end, which leave
        // the view at scale 1.5, alpha 1 and the end translation.
        animatorSet.playTogether(rotationAnimator, animatorX, animatorY, alphaAnimator, animatorTranslationX, animatorTranslationY);
        // The listener sits on the rotation alone, since it is the only child that repeats.
        rotationAnimator.addListener(new FadeInAnimAdapter());
        return animatorSet;
    }

    @Override
    public Animator createFadeOutAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Starts from full alpha, matching where the fade-in leaves the view.
        Animator alphaAnimator = ObjectAnimator.ofFloat(mFlowerView, ALPHA_PROPERTY, ALPHA_RATE_MAX, ALPHA_FADE_OUT_RATE_MIN);
        alphaAnimator.setDuration(ALPHA_FADE_OUT_DURATION);
        animatorSet.playTogether(alphaAnimator);
        // On the normal path, the end of this set is what notifies the listener.
        animatorSet.addListener(new FadeOutAnimAdapter());
        
        return animatorSet;
    }

    @Override
    public Animator createRotationAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFlowerView, ROTATION_PROPERTY,
                ROTATION_ANGLE_MIN, ROTATION_ANGLE_MAX);
        // Repeats every 2500 ms, and each repeat is the only point where a pending fade-out can
        // start.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(COMMON_ANIM_DURATION);
        return objectAnimator;
    }

    @Override
    public void startAnimation(boolean forceTimeout) {
        mFadeInAnimator.start();

        if(forceTimeout) {
            // If no fade-out has been requested within 10 s, the timeout task forces one.
            mTimeoutHandler.postDelayed(mTimeoutTask, FADE_OUT_TIMEOUT_MS);
        }
    }

    /**
     * Schedule the fade out of the flower after half of an animation cycle
     */
    @Override
    public void stopAnimation(){
        // Half a cycle is 1250 ms. If the fade-in is still running, the request then waits for the
        // next rotation repeat, so the fade-out can begin up to about 3.75 s after this call.
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFadeOutInternal();
            }
        },(long)(COMMON_ANIM_DURATION * 0.5));
    }

    /**
     * Interrupt Fade In flower animation.
     * Do not stop animation immediately.
     * Ends flower animation if Fade In animation is not running.
     * Otherwise Fade Out animation starts on the next rotation repeat
     */
    private void startFadeOutInternal() {
        // Later calls, from the timeout or from stopAnimation, are ignored after the first.
        if(mHasToFadeOut) {
            return;
        }

        mHasToFadeOut = true;

        // Cancel launching the flower animation timeout
        mTimeoutHandler.removeCallbacksAndMessages(null);

        // Check if flower animation is running
        if(!mFadeInAnimator.isRunning()){
            // A fade-in that never started or was already cancelled will bring no repeat, so the
            // end is reported at once, without a fade-out.
            onFlowerAnimEnd();
        }
        ASLog.d("mHasToFadeOut = true");
    }

    private void onFlowerAnimEnd(){
        // With no listener, nothing is cancelled or reported.
        if(mListener != null) {
            if(mFadeInAnimator.isRunning()){
                // Cancelling stops the endless rotation, so no later repeat can start another
                // fade-out.
                mFadeInAnimator.cancel();
            }
            mListener.onSplashAnimationEnd();
        }
    }

    /**
     * Runs on each repeat of the rotation animator, about every 2500 ms.
     */
    private class FadeInAnimAdapter extends AnimatorListenerAdapter{
        @Override
        public void onAnimationRepeat(Animator animation) {
            ASLog.d("Fade In animation repeat. mHasToFadeOut = " + mHasToFadeOut);
            if(mHasToFadeOut){
                mFadeOutAnimator.start();
            }
        }
    }

    private class FadeOutAnimAdapter extends AnimatorListenerAdapter{
        @Override
        public void onAnimationEnd(Animator animation) {
            // Reports the end once the 800 ms alpha fade-out finishes.
            onFlowerAnimEnd();
        }
    }
}
