/*
 * Requests and abandons transient audio focus with one AudioFocusRequest, built from the
 * constructor's listener and voice-communication speech attributes. Reusing the same request
 * object lets abandonFocus release exactly the focus that requestFocus obtained.
 */
package com.dortevik.android.asl.managers.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.dortevik.android.asl.utils.ASLog;

public class AudioFocusOreoDelegate extends AudioFocusDelegate {

    private static final String LOG_TAG = "AudioFocus : ";

    /**
     * Built once per delegate; AudioFocusRequest and its builder need API level 26 or later.
     */
    private final AudioFocusRequest mAudioFocusRequest;

    AudioFocusOreoDelegate(AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build();
    }

    @Override
    int requestFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ASLog.d(LOG_TAG + " request focus for AudioAttributes : USAGE_VOICE_COMMUNICATION & CONTENT_TYPE_SPEECH");
        return audioManager.requestAudioFocus(mAudioFocusRequest);
    }

    @Override
    int abandonFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ASLog.d(LOG_TAG + " abandonAudioFocusRequest : USAGE_VOICE_COMMUNICATION & CONTENT_TYPE_SPEECH");
        return audioManager.abandonAudioFocusRequest(mAudioFocusRequest);
    }
}
