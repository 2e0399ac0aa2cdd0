/*
 * Creates a splash animation bound to an activity, a view and a listener.
 */
package com.dortevik.mobile.ui.login;

import android.app.Activity;
import android.view.View;

public interface SplashAnimationFactory {
    SplashAnimation create(Activity activity, View flowerView, SplashAnimationListener listener);
}
