/* Stand-in for ExoPlayer 2.7-2.9 (com.google.android.exoplayer2), which no registry serves: only what the
 * OLD app's voicemail player calls. Playback is handed on to android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player, over android.media.MediaPlayer: prepare() opens the source and buffers (STATE_BUFFERING,
 * loading), then STATE_READY; playWhenReady starts and pauses it; the end of the file is STATE_ENDED;
 * failures reach onPlayerError. MediaPlayer takes its stream type before preparing only, so a new
 * stream type prepares the source again where it stood. As the library, which hands the stream to its
 * renderer, it reports no loading or state for that, and duration, position and playWhenReady hold.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context mContext;
    private final CopyOnWriteArrayList<Player.EventListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mMediaPlayer;
    private ExtractorMediaSource mSource;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private boolean mPrepared;
    private long mPendingPosition;
    /** The duration while a new stream type prepares the source again, else C.TIME_UNSET. */
    private long mDuration = C.TIME_UNSET;
    private int mStreamType = -1;
    private int mBufferedPercentage;

    SimpleExoPlayer(Context context) {
        mContext = context;
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void setAudioStreamType(int streamType) {
        if (streamType == mStreamType) {
            return;
        }
        mStreamType = streamType;
        if (mPrepared) {
            mPendingPosition = getCurrentPosition();
            mDuration = getDuration();
            openSource();
        }
    }

    public void prepare(MediaSource mediaSource) {
        mSource = (ExtractorMediaSource) mediaSource;
        openSource();
    }

    private void openSource() {
        releasePlayer();
        mPrepared = false;
        mMediaPlayer = new MediaPlayer();
        if (mStreamType != -1) {
            mMediaPlayer.setAudioStreamType(mStreamType);
        }
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercentage = percent);
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            for (Player.EventListener listener : mListeners) {
                listener.onSeekProcessed();
            }
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        try {
            mMediaPlayer.setDataSource(mContext, mSource.getUri(), mSource.getDataSourceFactory().getRequestHeaders());
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
            return;
        }
        setLoading(true);
        setState(STATE_BUFFERING);
        mMediaPlayer.prepareAsync();
    }

    private void onPrepared() {
        mPrepared = true;
        setLoading(false);
        if (mPendingPosition > 0) {
            mMediaPlayer.seekTo((int) mPendingPosition);
        }
        mPendingPosition = 0;
        if (mPlayWhenReady) {
            mMediaPlayer.start();
        }
        setState(STATE_READY);
        mDuration = C.TIME_UNSET;
    }

    private void fail(String message) {
        releasePlayer();
        mPrepared = false;
        setLoading(false);
        mDuration = C.TIME_UNSET;
        mState = STATE_IDLE;
        ExoPlaybackException error = new ExoPlaybackException(message);
        for (Player.EventListener listener : mListeners) {
            listener.onPlayerError(error);
        }
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == mPlayWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        if (mState == STATE_READY) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
        }
        notifyState();
    }

    /** A seek from the end plays on from the new position. */
    public void seekTo(long positionMs) {
        if (!mPrepared) {
            mPendingPosition = positionMs;
            return;
        }
        mMediaPlayer.seekTo((int) positionMs);
        if (mState == STATE_ENDED) {
            if (mPlayWhenReady) {
                mMediaPlayer.start();
            }
            setState(STATE_READY);
        }
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : mDuration;
    }

    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mPendingPosition;
    }

    public int getBufferedPercentage() {
        return mPrepared ? mBufferedPercentage : 0;
    }

    public void release() {
        releasePlayer();
        mPrepared = false;
        mState = STATE_IDLE;
        mListeners.clear();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setLoading(boolean loading) {
        if (mDuration != C.TIME_UNSET) {
            return;
        }
        for (Player.EventListener listener : mListeners) {
            listener.onLoadingChanged(loading);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mDuration == C.TIME_UNSET) {
            notifyState();
        }
    }

    private void notifyState() {
        for (Player.EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mState);
        }
    }
}
