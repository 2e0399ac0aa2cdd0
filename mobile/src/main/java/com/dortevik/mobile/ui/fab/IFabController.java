package com.dortevik.mobile.ui.fab;

/**
 * Shows the floating button for a type and hands its taps to the listener registered for that type.
 */
public interface IFabController {
    void prepareFab(FabType type);

    void registerFabClickListener(FabType type, IFabClickListener listener);

    void unregisterFabClickListener(FabType type);
}
