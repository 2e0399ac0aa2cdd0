package com.dortevik.mobile.utilities;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Plays a DTMF tone and a short vibration for dialpad presses. resume() and pause() bracket the
 * life of the tone generator.
 */
public class DialingFeedback {
    private static final int TONE_LENGTH_MS = 150;
    private static final int TONE_RELATIVE_VOLUME = 80;
    private static final int HAPTIC_LENGTH_MS = 50;

    private final Activity mContext;
    private final boolean mIsInCall;

    // Vibration (haptic feedback) for dialer key presses.
    private Vibrator mVibrator;

    /** Feedback manager unit responsible for holding/releasing the tone generator and performing
     * asynchronous tone generating playback request. */
    private ToneGenerator mToneGenerator;
    private final Object mToneGeneratorLock = new Object();
    private final int mToneStream;
    private boolean mPaused;

    private final AudioManager mAudioManager;

    public DialingFeedback(Activity activity, boolean isInCall) {
        mContext = activity;
        mIsInCall = isInCall;

        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Tones go to the voice call stream during a call and to the music stream otherwise.
        mToneStream = isInCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    /**
     * Init the feedback resource, initialize the tone generator. This should always be called in
     * pair with {@link #pause()}.
     */
    public void resume() {
        // DTMF Tone Generation:
        // The ToneGenerator is used for DTFM tones played by the software.
        synchronized (mToneGeneratorLock) {
            mPaused = false;
            // Construction can throw a RuntimeException. The generator then stays null, and the
            // tone thread tries again later.
            if (mToneGenerator == null) {
                try {
                    mToneGenerator = new ToneGenerator(mToneStream, TONE_RELATIVE_VOLUME);
                    // Volume keys follow the tone stream only when no call is active.
                    if (!mIsInCall) {
                        mContext.setVolumeControlStream(mToneStream);
                    }
                } catch (RuntimeException e) {
                    mToneGenerator = null;
                }
            }
        }
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public void pause() {
        synchronized (mToneGeneratorLock) {
            // The tone is stopped before release. Nulling the field lets the next resume() create
            // a new generator.
            mPaused = true;
            if (mToneGenerator != null) {
                mToneGenerator.stopTone();
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
    }

    /**
     * Feedback to the user. This generates both the tone and the haptic feedback for a dialpad key.
     */
    public void giveFeedback(int tone) {
        // Silent does nothing, vibrate only vibrates, and normal also plays the tone. Call
        // resume() first, because it sets mVibrator. The tone plays on its own thread, so the key
        // press never waits on the lock.
        int ringerMode = mAudioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                mVibrator.vibrate(HAPTIC_LENGTH_MS);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                mVibrator.vibrate(HAPTIC_LENGTH_MS);
                new ThreadedTonePlay(tone).start();
                break;
        }
    }

    /**
     * Any ringer mode except silent vibrates.
     */
    public void hapticFeedback() {
        int ringerMode = mAudioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                return;
            default:
                mVibrator.vibrate(HAPTIC_LENGTH_MS);
        }
    }

    /** Thread for playing DTMF tones asynchronously. */
    class ThreadedTonePlay extends Thread {
        private final int tone;

        ThreadedTonePlay(int tone){
            this.tone = tone;
        }

        @Override
        public void run() {
            // The shared lock stops pause() from releasing the generator while a tone starts. If
            // pause() already ran, no tone is played.
            synchronized (mToneGeneratorLock) {
                if (mToneGenerator == null) {
                    if (mPaused) {
                        return;
                    }
                    try {
                        mToneGenerator = new ToneGenerator(mToneStream, TONE_RELATIVE_VOLUME);
                    } catch (RuntimeException e) {
                        return;
                    }
                }
                mToneGenerator.startTone(tone, TONE_LENGTH_MS);
            }
        }
    }
}
