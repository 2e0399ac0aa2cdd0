/*
 * Gives push management its own type on top of ICommonPushManager, adding nothing.
 */
package com.dortevik.android.asl.managers.interfaces;

public interface IPushManager extends ICommonPushManager {
}
