/*
 * Holds call audio state (running, held, wired headset and current output route) and notifies
 * listeners when the route changes. It does no routing itself: the speaker, Bluetooth and
 * wired-headset setters only record the matching output through setCurrentState. start and stop
 * hand audio focus to the AudioFocusHelper passed in.
 */
package com.dortevik.android.asl.managers.audio;

import android.content.Context;

import com.dortevik.android.asl.utils.ASLog;

import java.util.LinkedList;

public final class InCallManager {

    private static final String LOG_TAG = InCallManager.class.getSimpleName().concat(": ");

    private boolean mWiredHeadsetOn;
    private boolean mIsHeld;
    private boolean mInCallRunning;
    /**
     * Unlike in AudioFocusHelper, duplicates are allowed here, so a listener added twice is
     * notified twice; removeListener drops only the first copy.
     */
    private LinkedList<IInCallEventsListener> mListenersQueue;
    private IMediaManager.MediaOutput mCurrentState;

    public InCallManager() {
        mWiredHeadsetOn = false;
        mIsHeld = false;
        mInCallRunning = false;
        mListenersQueue = new LinkedList<>();
        mCurrentState = IMediaManager.MediaOutput.OUTPUT_NONE;
    }

    public void addListener(IInCallEventsListener listener) {
        ASLog.d(LOG_TAG + " add listener: " + listener.getClass().getSimpleName());
        mListenersQueue.add(listener);
    }

    public void removeListener(IInCallEventsListener listener) {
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

    /**
     * Listeners are called synchronously in insertion order, and only on a real change; a listener
     * must not add or remove listeners during the callback, or the fail-fast iterator throws.
     */
    public void setCurrentState(IMediaManager.MediaOutput state) {
        if (mCurrentState == state) {
            ASLog.d(LOG_TAG + "Current media output already setting to: " + state);
            return;
        }
        ASLog.d(LOG_TAG + "Set media output: " + state);
        mCurrentState = state;
        for (IInCallEventsListener eventListener : mListenersQueue) {
            eventListener.onMediaOutputChanged();
        }
    }

    private boolean requestFocus(Context context, AudioFocusHelper afHelper) {
        return afHelper.requestFocus(context);
    }

    /**
     * Returns whether focus is held; the running flag is set even when the focus request fails.
     */
    public boolean start(Context context, AudioFocusHelper afHelper, IMediaManager.MediaOutput output) {
        ASLog.d(LOG_TAG + "Start call with: " + output);
        mInCallRunning = true;
        return requestFocus(context, afHelper);
    }

    /**
     * When abandonFocus is false, focus is kept and the caller stays responsible for releasing it;
     * the abandon result is only logged.
     */
    public void stop(Context context, AudioFocusHelper afHelper, boolean abandonFocus) {
        ASLog.d(LOG_TAG + "stop call");
        mInCallRunning = false;
        if (abandonFocus) {
            boolean result = afHelper.abandonFocus(context);
            ASLog.d(LOG_TAG + "abandon focus result: " + result);
        }
    }

    public boolean isRunning() {
        return mInCallRunning;
    }

    /**
     * Always returns true; turning the speaker off falls back to OUTPUT_PHONE, not to a headset.
     */
    public boolean setSpeakerphone(boolean on) {
        if (on) {
            ASLog.d(LOG_TAG + "set speakerphone on");
            setCurrentState(IMediaManager.MediaOutput.OUTPUT_SPEAKER);
        } else {
            ASLog.d(LOG_TAG + "set speakerphone off");
            setCurrentState(IMediaManager.MediaOutput.OUTPUT_PHONE);
        }
        return true;
    }

    public boolean isHold() {
        return mIsHeld;
    }

    /**
     * Returns true only when the held flag actually changed.
     */
    public boolean setHold(boolean hold) {
        if (mIsHeld != hold) {
            mIsHeld = hold;
            return true;
        }
        return false;
    }

    public IMediaManager.MediaOutput getOutputState() {
        return mCurrentState;
    }

    /**
     * Turning Bluetooth off also falls back to OUTPUT_PHONE; returns true in every case.
     */
    public boolean setBluetooth(boolean bluetooth) {
        if (bluetooth) {
            ASLog.d(LOG_TAG + "set bluetooth on");
            setCurrentState(IMediaManager.MediaOutput.OUTPUT_BLUETOOTH_HEADSET);
        } else {
            ASLog.d(LOG_TAG + "set bluetooth off");
            setCurrentState(IMediaManager.MediaOutput.OUTPUT_PHONE);
        }
        return true;
    }

    public boolean isWiredHeadsetOn() {
        return mWiredHeadsetOn;
    }

    /**
     * Only a change of the wired flag moves the output. Example: wired on gives
     * OUTPUT_WIRE_HEADSET, speaker on gives OUTPUT_SPEAKER, then wired off gives OUTPUT_PHONE even
     * though the speaker was chosen last.
     */
    public void setWiredHeadset(boolean headset) {
        if (mWiredHeadsetOn != headset) {
            mWiredHeadsetOn = headset;
            if (mWiredHeadsetOn) {
                ASLog.d(LOG_TAG + "set wired headset on");
                setCurrentState(IMediaManager.MediaOutput.OUTPUT_WIRE_HEADSET);
            } else {
                ASLog.d(LOG_TAG + "set wired headset off");
                setCurrentState(IMediaManager.MediaOutput.OUTPUT_PHONE);
            }
        }
    }
}
