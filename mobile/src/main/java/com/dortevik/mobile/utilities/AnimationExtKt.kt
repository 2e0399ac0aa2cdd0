/*
 * Adapts the four-method AnimatorListener of a ViewPropertyAnimator to optional lambdas, so
 * callers pass only the callbacks they need, and each default does nothing.
 */
package com.dortevik.mobile.utilities

import android.animation.Animator
import android.view.ViewPropertyAnimator

fun ViewPropertyAnimator.setAnimatorListener(
        onStart: () -> Unit = {},
        onEnd: () -> Unit = {},
        onCancel: () -> Unit = {},
        onRepeat: () -> Unit = {}
): ViewPropertyAnimator =
        setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                onRepeat()
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
                onCancel()
            }

            override fun onAnimationStart(animation: Animator) {
                onStart()
            }
        })
