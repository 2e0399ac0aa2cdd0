package com.dortevik.android.asl.managers;

/**
 * Public entry interface for the ASL managers; its members come from {@link CommonManagers}.
 */
public interface Managers extends CommonManagers{
}
