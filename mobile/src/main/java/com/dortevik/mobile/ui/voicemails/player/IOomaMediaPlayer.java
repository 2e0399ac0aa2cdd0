/*
 * Playback contract for one voicemail URL, so callers can drive either media engine through the
 * same calls.
 */
package com.dortevik.mobile.ui.voicemails.player;

public interface IOomaMediaPlayer {
    boolean isPlaying();

    void preparePlayer();

    void play();

    void pause();

    void release();

    void reset();

    void seekTo(int position);

    long getDuration();

    void setOutputStream(final int streamType);
}
