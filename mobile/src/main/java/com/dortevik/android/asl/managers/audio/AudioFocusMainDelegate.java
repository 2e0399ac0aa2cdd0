/*
 * Requests and abandons audio focus through the stream-based AudioManager calls. It asks for
 * transient focus on the voice-call stream and uses the listener passed in on each call.
 */
package com.dortevik.android.asl.managers.audio;

import android.content.Context;
import android.media.AudioManager;

import com.dortevik.android.asl.utils.ASLog;

public class AudioFocusMainDelegate extends AudioFocusDelegate {

    private static final String LOG_TAG = "AudioFocus : ";

    @Override
    int requestFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ASLog.d(LOG_TAG + " request focus for stream : STREAM_VOICE_CALL");
        // Returns the platform result code; abandonFocus must receive the same listener, since the
        // platform matches the abandon by listener.
        return audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    int abandonFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ASLog.d(LOG_TAG + " abandonAudioFocus for stream : STREAM_VOICE_CALL");
        return audioManager.abandonAudioFocus(focusChangeListener);
    }
}
