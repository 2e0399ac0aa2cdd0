/*
 * Shared base for both voicemail players: it stores the URL, context and listener, chooses the
 * engine in getInstance, and runs a progress timer. The constructor calls the subclass's
 * preparePlayer, so loading starts as soon as the player is built. play starts the timer, and
 * pause, release and reset stop it. While the timer runs, TimerRunnable calls updateProgress every
 * 10 ms on the handler's thread and reschedules itself.
 */
package com.dortevik.mobile.ui.voicemails.player;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.Player;
import com.dortevik.android.asl.BaseApp;
import com.dortevik.android.asl.utils.SystemUtils;

public abstract class OomaMediaPlayer implements IOomaMediaPlayer {

    private static final int UPDATE_PROGRESS_TIMEOUT_MSEC = 10;

    public static final int STATE_IDLE = Player.STATE_IDLE;
    public static final int STATE_BUFFERING = Player.STATE_BUFFERING;
    public static final int STATE_READY = Player.STATE_READY;
    public static final int STATE_ENDED = Player.STATE_ENDED;
    /**
     * These extra states are not among ExoPlayer's Player values, which the four constants above
     * copy so that player states can be forwarded unchanged.
     */
    public static final int STATE_LOADING = 9;
    public static final int STATE_ERROR = 10;

    protected boolean mIsPrepared;

    protected Context mContext;
    private Handler mHandler;
    protected MediaPlayerListener mListener;
    private Runnable mTimerRunnable;

    protected String mMp3Url;

    public interface MediaPlayerListener {
        void onProgressUpdate(long progress);

        void onBufferingUpdate(int percent);

        void onStateChanged(int mediaState);
    }

    protected OomaMediaPlayer(Context context, String mp3Url, MediaPlayerListener listener) {
        mContext = context;
        mMp3Url = mp3Url;
        mListener = listener;
        // The Handler binds to the constructing thread's Looper, so players must be created on a
        // thread that has one; timer ticks run on that thread.
        mHandler = new Handler();

        // Runs before subclass field initializers and constructor bodies, so preparePlayer sees
        // the fields set above while subclass fields still hold their defaults.
        preparePlayer();
    }

    public static IOomaMediaPlayer getInstance(Context context, String mp3Url, MediaPlayerListener listener) {
        // Uses the platform MediaPlayer variant when the SystemUtils device check returns true,
        // and the ExoPlayer variant otherwise.
        return SystemUtils.isAmazonDevice() ? new MediaPlayerOld(context, mp3Url, listener) : new MediaPlayerNew(context, mp3Url, listener);
    }

    public static IOomaMediaPlayer getInstance(String mp3Url, MediaPlayerListener listener) {
        return getInstance(BaseApp.Companion.getApp().getApplicationContext(), mp3Url, listener);
    }

    @Override
    public void play() {
        startTimer();
    }

    @Override
    public void pause() {
        stopTimer();
    }

    @Override
    public void release() {
        stopTimer();
    }

    @Override
    public void reset() {
        stopTimer();
    }

    protected void startTimer() {
        // The null check makes repeated starts harmless, because at most one tick chain is ever
        // scheduled.
        if (mTimerRunnable == null) {
            mTimerRunnable = new TimerRunnable();
            mHandler.postDelayed(mTimerRunnable, UPDATE_PROGRESS_TIMEOUT_MSEC);
        }
    }

    protected void stopTimer() {
        if (mTimerRunnable != null) {
            mHandler.removeCallbacks(mTimerRunnable);
            mTimerRunnable = null;
        }
    }

    protected void updateProgress() {
        // Empty
    }

    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            updateProgress();
            // Each tick schedules the next, giving a steady 10 ms poll until stopTimer removes the
            // pending post.
            mHandler.postDelayed(mTimerRunnable, UPDATE_PROGRESS_TIMEOUT_MSEC);
        }
    }
}
