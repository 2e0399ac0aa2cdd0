package com.dortevik.mobile.ui.fab;

/**
 * A screen that acts when the floating button is tapped while its type is shown.
 */
public interface IFabClickListener {
    void fabClick();
}
