/*
 * Tracks whether this app holds audio focus and passes platform focus changes on to registered
 * listeners. The helper hands itself to the delegate as the platform listener, so every later
 * focus change comes back into onAudioFocusChange. That method tells each listener whether focus
 * was lost or gained and whether ducking applies. The cached state only short-circuits repeated
 * requests; only abandonFocus, notifyFocusLoss or an ungranted request clears it, never an
 * incoming focus change.
 */
package com.dortevik.android.asl.managers.audio;

import android.content.Context;
import android.media.AudioManager;

import com.dortevik.android.asl.utils.ASLog;

import java.util.Iterator;
import java.util.LinkedList;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private static final String LOG_TAG = "AudioFocus : ";

    /**
     * Listeners are notified in insertion order; adding or removing one from inside a callback
     * breaks the fail-fast iterator.
     */
    private LinkedList<IAudioFocusListener> mListenersQueue;
    private int mFocusState;

    /**
     * Created during field initialization, with this helper as the listener, before the
     * constructor body runs.
     */
    private final AudioFocusDelegate mAudioFocusDelegate = AudioFocusDelegate.createFocusDelegate(this);

    public AudioFocusHelper() {
        mListenersQueue = new LinkedList<>();
        mFocusState = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    }

    public void addListener(IAudioFocusListener listener) {
        ASLog.d(LOG_TAG + " add listener: " + listener.getClass().getSimpleName());
        // Duplicates are ignored, so each listener gets one callback per change.
        if (!mListenersQueue.contains(listener))
            mListenersQueue.add(listener);
    }

    public void removeListener(IAudioFocusListener listener) {
        ASLog.d(LOG_TAG + " try remove listener: " + listener.getClass().getSimpleName());
        if (mListenersQueue.contains(listener)) {
            mListenersQueue.remove(listener);
            ASLog.d(LOG_TAG + " listener was removed");
        }
    }

    public void clearAllListeners() {
        ASLog.d(LOG_TAG + " clear all listeners");
        mListenersQueue.clear();
    }

    private boolean isGranted() {
        return mFocusState == AudioManager.AUDIOFOCUS_GAIN;
    }

    private String focusStateToString() {
        return isGranted() ? "GRANTED" : "ABANDONED";
    }

    /**
     * The owner must call this after a loss, because onAudioFocusChange leaves the cached state
     * alone and requestFocus would otherwise return true without asking again.
     */
    public final void notifyFocusLoss() {
        mFocusState = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    }

    public boolean requestFocus(Context context) {
        ASLog.d( LOG_TAG + "::requestFocus, current state is " + focusStateToString());
        ASLog.d(LOG_TAG + "::requestFocus, is already granted is " + isGranted());
        if (isGranted()) {
            ASLog.d(LOG_TAG + "::requestFocus, focus already granted, return true");
            return true;
        }

        // A DELAYED or FAILED result leaves isGranted false, so this returns false and the next
        // call requests again.
        mFocusState = mAudioFocusDelegate.requestFocus(context, this);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mFocusState;
    }

    public boolean abandonFocus(Context context) {
        ASLog.d(LOG_TAG + " abandon focus");
        // The cache is cleared before the platform call, so it reads as not granted even if
        // abandoning fails.
        mFocusState = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioFocusDelegate.abandonFocus(context, this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        ASLog.d(LOG_TAG + "Audio focus change: " + focusChange);
        Iterator<IAudioFocusListener> iterator = mListenersQueue.iterator();

        // Change codes not listed here reach no listener.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                while (iterator.hasNext()) {
                    iterator.next().onLostAudioFocus(true);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                while (iterator.hasNext()) {
                    iterator.next().onLostAudioFocus(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN:
                while (iterator.hasNext()) {
                    iterator.next().onGainedAudioFocus(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                while (iterator.hasNext()) {
                    iterator.next().onGainedAudioFocus(true);
                }
                break;
        }
    }
}
