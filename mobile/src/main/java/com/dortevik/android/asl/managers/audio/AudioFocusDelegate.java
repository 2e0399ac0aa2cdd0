/*
 * Abstract strategy for requesting and abandoning audio focus; the factory picks the
 * implementation, and both operations return the platform's result code.
 */
package com.dortevik.android.asl.managers.audio;

import android.content.Context;
import android.media.AudioManager;

abstract class AudioFocusDelegate {
    /**
     * Always builds the request-based delegate, with the listener bound into it.
     */
    public static AudioFocusDelegate createFocusDelegate(AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        return new AudioFocusOreoDelegate(focusChangeListener);
    }

    abstract int requestFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener);

    abstract int abandonFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener);
}
