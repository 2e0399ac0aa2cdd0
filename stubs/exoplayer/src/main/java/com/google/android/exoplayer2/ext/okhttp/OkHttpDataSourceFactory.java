/* Stand-in for ExoPlayer 2.7-2.9 (com.google.android.exoplayer2), which no registry serves: only what the
 * OLD app's voicemail player calls. Playback is handed on to android.media.MediaPlayer. */
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Collections;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;

/**
 * Reads media over HTTP with the given user agent. MediaPlayer opens the connection itself, so the
 * OkHttp client's own settings do not apply.
 */
public final class OkHttpDataSourceFactory implements DataSource.Factory {

    private final String mUserAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent,
                                   TransferListener<? super DataSource> listener, CacheControl cacheControl) {
        mUserAgent = userAgent;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return Collections.singletonMap("User-Agent", mUserAgent);
    }
}
