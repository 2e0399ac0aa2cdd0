package com.dortevik.mobile.ui.fab;

/**
 * An activity that owns the floating button; its fragments reach the controller through it.
 */
public interface FabControllerHolder {
    IFabController getFabController();
}
