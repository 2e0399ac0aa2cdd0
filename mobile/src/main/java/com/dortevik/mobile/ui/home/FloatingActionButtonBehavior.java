/*
 * A CoordinatorLayout behavior that lifts a floating action button by a Snackbar's height while
 * the button is not visible, and uses the default handling in every other case.
 */
package com.dortevik.mobile.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class FloatingActionButtonBehavior extends FloatingActionButton.Behavior {
    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout && child.getVisibility() != View.VISIBLE) {
            // A 120 px Snackbar at translationY 0 gives -120; at translationY 60 it gives -60, and
            // 120 or more clamps to 0.
            float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
            child.setTranslationY(translationY);
            return true;
        } else {
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }
}
