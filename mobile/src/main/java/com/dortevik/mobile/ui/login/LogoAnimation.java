/*
 * Splash animation that runs no animators: its create methods return null. Starting it only posts
 * a callback that reports the end to the listener two seconds later.
 */
package com.dortevik.mobile.ui.login;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

public class LogoAnimation implements SplashAnimation {

    private static final long DURATION_MS = 2000;
    private SplashAnimationListener mListener;
    private Handler mTimeoutHandler;
    private Runnable mTimeoutRunnable;

    LogoAnimation(Activity activity, View flowerView, SplashAnimationListener listener){
        mListener = listener;
        // Handler() binds to the looper of the constructing thread, so the end callback runs
        // there. That thread needs a looper.
        mTimeoutHandler = new Handler();
        mTimeoutRunnable = () -> mListener.onSplashAnimationEnd();
    }

    @Override
    public Animator createFadeInAnimator(Point screenSize) {
        return null;
    }

    @Override
    public Animator createFadeOutAnimator() {
        return null;
    }

    @Override
    public Animator createRotationAnimator() {
        return null;
    }

    @Override
    public void startAnimation(boolean forceTimeout) {
        // The delay is the fixed two seconds, whatever forceTimeout says.
        mTimeoutHandler.postDelayed(mTimeoutRunnable, DURATION_MS);
    }

    @Override
    public void stopAnimation() {
    }
}
