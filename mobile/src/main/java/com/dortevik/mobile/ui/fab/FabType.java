package com.dortevik.mobile.ui.fab;

/**
 * What the home screen's floating button does on the shown screen; NONE hides it.
 */
public enum FabType {
    KEYPAD,
    CONTACTS,
    FAVORITES,
    NONE
}
