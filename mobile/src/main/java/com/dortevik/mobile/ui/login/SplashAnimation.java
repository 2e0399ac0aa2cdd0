/*
 * Contract for a splash animation that builds fade-in, fade-out and rotation animators and can be
 * started and stopped.
 */
package com.dortevik.mobile.ui.login;

import android.animation.Animator;
import android.graphics.Point;

public interface SplashAnimation {
    Animator createFadeInAnimator(Point screenSize);
    Animator createFadeOutAnimator();
    Animator createRotationAnimator();
    void startAnimation(boolean forceTimeout);
    void stopAnimation();
}
