/*
 * Callback invoked when a splash animation has finished.
 */
package com.dortevik.mobile.ui.login;

public interface SplashAnimationListener {
    void onSplashAnimationEnd();
}
