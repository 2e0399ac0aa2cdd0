/* Stand-in for ExoPlayer 2.7-2.9 (com.google.android.exoplayer2), which no registry serves: only what the
 * OLD app's voicemail player calls. Playback is handed on to android.media.MediaPlayer. */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
