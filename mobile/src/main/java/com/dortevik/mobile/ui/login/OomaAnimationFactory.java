/*
 * Factory that builds the rotating, scaling and fading splash animation for a given activity, view
 * and end listener.
 */
package com.dortevik.mobile.ui.login;

import android.app.Activity;
import android.view.View;

public class OomaAnimationFactory implements SplashAnimationFactory {

    @Override
    public SplashAnimation create(Activity activity, View flowerView, SplashAnimationListener listener) {
        return new OomaSplashAnimation(activity, flowerView, listener);
    }
}
