/* Stand-in for ExoPlayer 2.7-2.9 (com.google.android.exoplayer2), which no registry serves: only what the
 * OLD app's voicemail player calls. Playback is handed on to android.media.MediaPlayer. */
package com.google.android.exoplayer2;

public final class C {
    private C() {
    }

    /** A time or duration that is not known, as SimpleExoPlayer.getDuration returns it. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
