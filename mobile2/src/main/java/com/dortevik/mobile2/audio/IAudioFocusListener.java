/*
 * Callback pair for audio focus being gained or being lost.
 */
package com.dortevik.mobile2.audio;

public interface IAudioFocusListener {
    void onGainedAudioFocus(boolean value);

    void onLostAudioFocus(boolean value);
}
