/*
 * Streams one voicemail MP3 through ExoPlayer, fetching it over OkHttp, and turns player events
 * into the listener calls defined by OomaMediaPlayer. The base constructor runs preparePlayer,
 * which builds the player once and starts loading. ExoPlayer callbacks then mark it prepared on
 * READY and forward each state to the listener. play and pause toggle playWhenReady alongside the
 * base progress timer, whose ticks call updateProgress to report position and buffered percentage.
 * The chosen output stream is kept in a field so it can be applied once the player exists.
 */
package com.dortevik.mobile.ui.voicemails.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.dortevik.android.asl.utils.SystemUtils;

import okhttp3.OkHttpClient;

class MediaPlayerNew extends OomaMediaPlayer implements ExoPlayer.EventListener {

    private final static String USER_AGENT = "OomaVmPlayer";

    /**
     * ExoPlayer returns C.TIME_UNSET from getDuration while the length is not yet known, and
     * seekTo and getDuration compare against it.
     */
    private final static long UNKNOWN_TIME = C.TIME_UNSET;

    /**
     * Has no initializer, so the instance that preparePlayer assigns during the base constructor
     * is not overwritten when this class's own field initialization runs afterwards.
     */
    private SimpleExoPlayer mMediaPlayer;
    /**
     * Stored so that a stream chosen before the player exists is applied when preparePlayer builds
     * it. Null, as it still is when the base constructor calls preparePlayer, stands for music.
     */
    private Integer mCurrentMediaStream;

    MediaPlayerNew(Context context, String mp3Url, MediaPlayerListener listener) {
        super(context, mp3Url, listener);
    }

    @Override
    public void preparePlayer() {
        // The guard makes repeated calls do nothing while a player exists; a new player is built
        // only when none is held.
        if (mMediaPlayer == null) {
            mIsPrepared = false;
            TrackSelector trackSelector = new DefaultTrackSelector();
            LoadControl loadControl = new DefaultLoadControl();
            mMediaPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector, loadControl);
            mMediaPlayer.addListener(this);

            mMediaPlayer.seekTo(0L);
            mMediaPlayer.setAudioStreamType(mCurrentMediaStream != null ? mCurrentMediaStream : AudioManager.STREAM_MUSIC);

            // The MP3 is read over an OkHttp client with a user agent built from USER_AGENT, and
            // the default extractors detect the container from the downloaded bytes.
            OkHttpClient okHttpClient = SystemUtils.createOkHttpBuilder().build();
            DataSource.Factory dataSourceFactory = new OkHttpDataSourceFactory(okHttpClient, Util.getUserAgent(mContext, USER_AGENT), null, null);
            ExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
            MediaSource audioSource = new ExtractorMediaSource(Uri.parse(mMp3Url), dataSourceFactory, extractorFactory, null, null);
            // prepare loads asynchronously, so mIsPrepared becomes true only when
            // onPlayerStateChanged later reports STATE_READY.
            mMediaPlayer.prepare(audioSource);
        }
    }

    @Override
    public void release() {
        // The base call stops the progress timer first, so no pending tick calls updateProgress on
        // the released player.
        super.release();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            // Reports the play request rather than actual output, so it is true while buffering
            // with playback requested.
            return mMediaPlayer.getPlayWhenReady();
        }

        return false;
    }

    @Override
    public void play() {
        super.play();
        if (mMediaPlayer != null) {
            // ExoPlayer starts as soon as it is ready, so a play call made before loading finishes
            // takes effect once the audio is ready.
            mMediaPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            // Clamps into 0..duration: with a 30000 ms voicemail, a request of 45000 seeks to
            // 30000 and -200 seeks to 0. While the duration is unknown, it always seeks to 0.
            long pos = mMediaPlayer.getDuration() == UNKNOWN_TIME ? 0 : Math.min(Math.max(0, position), getDuration());
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public long getDuration() {
        // Returns 0 instead of C.TIME_UNSET when there is no player or the length is unknown.
        if (mMediaPlayer != null && mMediaPlayer.getDuration() != UNKNOWN_TIME) {
            return mMediaPlayer.getDuration();

        }

        return 0;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Empty
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Empty
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Only the start of loading is reported, as STATE_LOADING; the end of loading sends
        // nothing, and the next player state follows.
        if (isLoading) {
            mListener.onStateChanged(STATE_LOADING);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_ENDED stops the progress ticks because the position no longer changes, and
        // STATE_READY marks the source prepared.
        switch (playbackState) {
            case Player.STATE_ENDED:
                stopTimer();
                break;
            case Player.STATE_READY:
                mIsPrepared = true;
                break;
        }
        // Every ExoPlayer state is forwarded unchanged, which works because the base STATE_IDLE to
        // STATE_ENDED constants equal Player's values.
        mListener.onStateChanged(playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Empty
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // Empty
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The error object is dropped, so the listener learns only that playback failed.
        mListener.onStateChanged(STATE_ERROR);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Empty
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Empty
    }

    @Override
    public void onSeekProcessed() {
        // Empty
    }

    @Override
    protected void updateProgress() {
        // Runs on each timer tick and sends the buffered percentage before the position; without a
        // player only a position of 0 is reported.
        super.updateProgress();
        long position = 0;
        if (mMediaPlayer != null) {
            position = mMediaPlayer.getCurrentPosition();
            mListener.onBufferingUpdate(mMediaPlayer.getBufferedPercentage());
        }
        mListener.onProgressUpdate(position);
    }

    @Override
    public void setOutputStream(final int streamType) {
        // Remembered so a player built later by preparePlayer starts on this stream, while an
        // existing player switches immediately.
        mCurrentMediaStream = streamType;
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioStreamType(streamType);
        }
    }
}
