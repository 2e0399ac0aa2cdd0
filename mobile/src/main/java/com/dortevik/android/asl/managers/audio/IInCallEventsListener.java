/*
 * Told by InCallManager each time its tracked media output actually changes.
 */
package com.dortevik.android.asl.managers.audio;

public interface IInCallEventsListener {
    void onMediaOutputChanged();
}
