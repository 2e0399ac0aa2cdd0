/*
 * Callbacks AudioFocusHelper invokes on each listener when focus is lost or gained.
 */
package com.dortevik.android.asl.managers.audio;

public interface IAudioFocusListener {
    void onLostAudioFocus(boolean canDuck);
    void onGainedAudioFocus(boolean willDuck);

}
