/* Stand-in for ExoPlayer 2.7-2.9 (com.google.android.exoplayer2), which no registry serves: only what the
 * OLD app's voicemail player calls. Playback is handed on to android.media.MediaPlayer. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** A media file at a URI, read through a data source factory. */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return mUri;
    }

    public DataSource.Factory getDataSourceFactory() {
        return mDataSourceFactory;
    }
}
