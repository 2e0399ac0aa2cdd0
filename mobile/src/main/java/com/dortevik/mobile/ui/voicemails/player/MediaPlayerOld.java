/*
 * Plays one voicemail MP3 with Android's MediaPlayer on the voice-call stream and reports its
 * callbacks through the OomaMediaPlayer listener. preparePlayer, run by the base constructor,
 * creates the player and prepares it asynchronously. onPrepared then sets mIsPrepared, which play
 * and pause require before they touch the player. A setup failure releases the player and reports
 * STATE_ERROR, and reset returns the player to idle and clears the prepared flag.
 */
package com.dortevik.mobile.ui.voicemails.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.dortevik.android.asl.utils.ASLog;

import java.io.IOException;

class MediaPlayerOld extends OomaMediaPlayer implements  MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Has no initializer, so the player created during the base constructor is kept after subclass
     * construction.
     */
    private MediaPlayer mMediaPlayer;

    MediaPlayerOld(Context context, String mp3Url, MediaPlayerListener listener) {
        super(context, mp3Url, listener);
    }

    @Override
    public void preparePlayer() {
        mIsPrepared = false;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mMp3Url);
            // Fixed to the voice-call stream, because setOutputStream in this class does not
            // change it.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            // Returns at once, and onPrepared or onError follows; until onPrepared runs,
            // mIsPrepared stays false.
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ex) {
            ASLog.e("Can't play voicemail: " + ex.getClass().getSimpleName() + "message: " + ex.getMessage());
            // setDataSource can throw after the player was created, so the partial player is
            // released and nulled, and later calls then see no player.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // Posted, so the caller already holds this player when its error handling drops it.
            new Handler().post(() -> mListener.onStateChanged(STATE_ERROR));
        }
    }

    @Override
    public void release() {
        super.release();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void play() {
        super.play();
        // Before onPrepared, this only starts the progress timer; no audio starts, and the request
        // is not remembered for later.
        if (mMediaPlayer != null && mIsPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // MediaPlayer.reset leaves the player idle without a data source, so the cleared flag
        // stops play and pause from calling it in that state.
        mIsPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            // The position is passed through as given, with no clamping to the duration.
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        mListener.onBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mListener.onStateChanged(STATE_ENDED);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mIsPrepared = true;
        mListener.onStateChanged(STATE_READY);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mListener.onStateChanged(STATE_ERROR);
        // Returning true marks the error as handled, so the platform does not also call
        // onCompletion.
        return true;
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        long position = 0;
        if (mMediaPlayer != null) {
            try {
                // getCurrentPosition throws IllegalStateException in some player states; that tick
                // then sends no progress, and the timer keeps running.
                position = mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException ex) {
                ASLog.e("Illegal state at MediaPlayer.getCurrentPosition(): " + ex.getMessage());
                return;
            }
        }
        mListener.onProgressUpdate(position);
    }

    @Override
    public void setOutputStream(int streamType) {
        // Empty
    }
}
