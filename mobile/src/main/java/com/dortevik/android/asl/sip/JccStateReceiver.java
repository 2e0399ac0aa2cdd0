/*
 * Receives call manager callbacks, keeps the per-call state they imply, and fans them out as
 * in-app broadcasts, listener calls and manager updates. onCallStateChanged tracks whether a call
 * is active or incoming, stamps the connection time on CONFIRMED and clears call state on
 * DISCONNECTED. It also auto-declines an incoming call while a GSM call is active. A successful
 * registration arms a 20-second timer that stops the call manager if no call has appeared by then,
 * and a SIP stop clears those timers. JccService owns this object and reads its getters, while
 * this object calls back into JccService.
 */
package com.dortevik.android.asl.sip;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.TagConstraint;
import com.dortevik.android.asl.events.CallTransferResultEvent;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.IPushTokenManager;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.managers.interfaces.PjSipPublisher;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.jcc.AudioState;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.android.jcc.ICMListener;
import com.dortevik.android.jcc.MediaInfo;
import com.dortevik.android.jcc.SLError;

class JccStateReceiver implements ICMListener {

    /**
     * Milliseconds (20 000) to wait after a successful registration for a call before stopping the
     * call manager.
     */
    private static final int TIMEOUT_BEFORE_INVITE = 20 * 1000;
    private JccService mJccService;
    /**
     * Set by a NULL or INCOMING state, by an INCOMING state, and by an auto-decline respectively;
     * all three are cleared on disconnect and when the call manager is stopped.
     */
    private boolean mIsActiveCall, mIsIncomingCall, mIsCallDeclined;
    /**
     * Holds the elapsedRealtime taken at CONFIRMED, which is copied into the DISCONNECTED state
     * and then reset to 0.
     */
    private long mConnectionTime;
    private Context mApplicationContext;
    private OnCallStartedListener mCallStartedListener;
    private String mRemoteDtmf;
    private MediaInfo mLastMediaStateInfo;
    private CallInfoContaiter mLastCallStateInfo;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * this receiver.
     */
    private Handler mHandler;

    interface OnCallStartedListener {

        void onCallStarted(CallInfoContaiter callInfoContaiter);
    }

    JccStateReceiver(JccService jccService, Context applicationContext, OnCallStartedListener callStartedListener) {
        mApplicationContext = applicationContext;
        mJccService = jccService;
        mHandler = new Handler();
        mCallStartedListener = callStartedListener;
    }

    @Override
    public void onCallStateChanged(CallInfo callInfo) {
        ASLog.d("onCallStateChanged: " + callInfo.toString());
        final CallInfoContaiter oldState = mLastCallStateInfo;
        // The previous container is kept so that a repeated NULL state can be told apart from the
        // first one.
        final CallInfoContaiter newState = new CallInfoContaiter(callInfo);
        mLastCallStateInfo = newState;
        final CallInfo.CallState callState = callInfo.getCallState();
        if (callState == CallInfo.CallState.CALL_STATE_NULL || callState == CallInfo.CallState.CALL_STATE_INCOMING) {
            mIsActiveCall = true;
        }
        if (callState == CallInfo.CallState.CALL_STATE_INCOMING) {
            mIsIncomingCall = true;
        }
        // Every later state of the same call carries the incoming flag until a disconnect clears
        // it.
        newState.setIsIncoming(mIsIncomingCall);

        if (callState == CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            // The reset and statistics capture run first, then the connection time is copied and
            // only afterwards zeroed, so the DISCONNECTED container still holds the call's start
            // time.
            onCallDisconnected();
            newState.setConnectionTime(mConnectionTime);
            mConnectionTime = 0;
            mLastMediaStateInfo = null;
        } else if (callState == CallInfo.CallState.CALL_STATE_CONFIRMED) {
            mConnectionTime = SystemClock.elapsedRealtime();
            newState.setConnectionTime(mConnectionTime);
        } else if (callState == CallInfo.CallState.CALL_STATE_INCOMING) {
            // An incoming call that arrives during a GSM call is declined at once and the method
            // returns here, so no listener call or broadcast is made for it. Later states skip the
            // broadcast until DISCONNECTED, whose reset runs first and clears the declined flag.
            if (((ICallManager) ServiceManager.getInstance().getManager("call")).isActiveGSMCall()) {
                mJccService.hangUp(true);
                mIsCallDeclined = true;
                return;
            }
        }

        // True for an INCOMING state, or for a NULL state whose predecessor was missing or not
        // NULL; for example, states NULL, NULL, CONFIRMED fire the listener only on the first
        // NULL.
        final boolean justStarted = callState == CallInfo.CallState.CALL_STATE_NULL
                && (oldState == null || oldState.getCallInfo().getCallState() != CallInfo.CallState.CALL_STATE_NULL)
                || callState == CallInfo.CallState.CALL_STATE_INCOMING;
        if (justStarted) {
            mCallStartedListener.onCallStarted(newState);
        }

        if (!mIsCallDeclined) {
            Log.d("DATALAYER", "JccStateReceiver, callInfo " + newState.getCallInfo());
            PjSipPublisher pjSipPublisher = (PjSipPublisher) ServiceManager.getInstance().getManager("call");
            pjSipPublisher.setActiveCall(newState);
            StateBroadcastHelper.broadcastCallStateIntent(mApplicationContext, newState);
        } else {
            ASLog.e("JccStateReceiver: should not broadcast. The call was declined.");
        }

        final SLError sipError = callInfo.getError();
        // A missing error counts as 200; only the auth challenge codes 401 and 407 also send a
        // registration broadcast carrying that code.
        final int errorCode = sipError != null ? sipError.getErrorCode() : 200;
        if (errorCode == 407 || errorCode == 401) {
            StateBroadcastHelper.sendRegistrationBroadcast(mApplicationContext, errorCode);
        }
    }

    @Override
    public void onMediaStateChanged(MediaInfo mediaInfo) {
        ASLog.d("JccStateReceiver: onMediaStateChanged: " + mediaInfo.getMediaState());
        mLastMediaStateInfo = mediaInfo;
        StateBroadcastHelper.broadcastMediaStateIntent(mApplicationContext, mediaInfo);
    }

    @Override
    public void onRegistrationStateChanged(boolean isRegistered, SLError sipError) {
        ASLog.d("JccStateReceiver: onRegistrationStateChanged: registered " + isRegistered);
        final int errorCode;
        if (sipError != null) {
            errorCode = sipError.getErrorCode();
            ASLog.d("JccStateReceiver: onRegistrationStateChanged: SLError " + errorCode + ":" + sipError.getDescription());
        } else {
            errorCode = 200;
        }
        // Each successful registration posts a new timer and leaves earlier ones in place; the
        // check uses JccService.hasActiveCall, which covers both this receiver's flag and the
        // wrapper.
        if (errorCode == 200) {
            ASLog.d("Scheduled a delayed INVITE timeout task...");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mJccService.hasActiveCall()) {
                        ASLog.w("INVITE has not been received after " + TIMEOUT_BEFORE_INVITE + " ms. Stopping CallManager...");
                        stopCallManager();
                    } else {
                        ASLog.d("INVITE timeout task is executed, but there is an active call... Skipping...");
                    }
                }
            }, TIMEOUT_BEFORE_INVITE);
        }
        StateBroadcastHelper.sendRegistrationBroadcast(mApplicationContext, errorCode);
    }

    @Override
    public void onSipStateChanged(boolean isRunning) {
        ASLog.d("SIP state changed. isRunning: " + isRunning);
        // While SIP runs, log upload is disabled and, if a push token is registered, background
        // web API jobs are cancelled. On stop, every pending timer on the handler is removed
        // before the call manager is stopped.
        if (isRunning) {
            final IPushTokenManager pushTokenManager =
                    (IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2");
            if (pushTokenManager.isTokenRegistered()) {
                ASLog.d("SIP active ooma call, stopping web api jobs");
                ServiceManager.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ALL, WorkerJob.TAG_WEB_API);
            }
        } else {
            mHandler.removeCallbacksAndMessages(null);
            stopCallManager();
        }
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).setUploadDisabled(isRunning);
    }

    @Override
    public void onRemoteDtmf(int dtmf) {
        // Each received code point is appended, so 49 then 35 builds "1#"; the string keeps
        // growing until a disconnect sets it back to null.
        if (mRemoteDtmf != null) {
            mRemoteDtmf += String.valueOf(Character.toChars(dtmf));
        } else {
            mRemoteDtmf = String.valueOf(Character.toChars(dtmf));
        }
        ASLog.d("JccStateReceiver. onRemoteDtmf: dtmf " + mRemoteDtmf);
    }

    String getRemoteDtmf() {
        return mRemoteDtmf;
    }

    boolean hasActiveCall() {
        return mIsActiveCall;
    }

    MediaInfo getLastMediaStateInfo() {
        return mLastMediaStateInfo;
    }

    long getConnectionTime() {
        return mConnectionTime;
    }

    CallInfoContaiter getLastCallStateInfo() {
        return mLastCallStateInfo;
    }

    /**
     * Resets the three call flags before stopping the call manager obtained from ServiceManager;
     * the INVITE timer and a SIP stop both call this.
     */
    private void stopCallManager() {
        mIsActiveCall = false;
        mIsIncomingCall = false;
        mIsCallDeclined = false;
        ((ICallManager) ServiceManager.getInstance().getManager("call")).stop();
    }

    private void onCallDisconnected() {
        mIsActiveCall = false;
        mIsIncomingCall = false;
        mRemoteDtmf = null;
        mIsCallDeclined = false;
        final ServiceManager serviceManager = ServiceManager.getInstance();
        final ILoggerManager logManager = (ILoggerManager)
                serviceManager.getManager("logger");
        logManager.setUploadDisabled(false);
        logManager.uploadLogs();

        // The statistics are saved under key_last_call_dump only when they are non-empty, so an
        // empty result keeps the previous dump.
        final String statistics = mJccService.getCallStatistics();
        if (!TextUtils.isEmpty(statistics)) {
            final IPreferenceManager preferenceManager = (IPreferenceManager)
                    serviceManager.getManager("preference");
            preferenceManager.putString("key_last_call_dump", statistics);
        }
    }

    @Override
    public void onCallTransferChanged(boolean isFinished, SLError error) {
        // error is dereferenced for both the log and the event, so this callback expects a
        // non-null SLError.
        ASLog.d("JccStateReceiver: onCallTransferChanged: transferred " + isFinished + " error: " + error.getErrorCode());
        ServiceManager.getInstance().getEventBus().post(new CallTransferResultEvent(isFinished, error.getErrorCode()));
    }

    @Override
    public void onAudioStateChanged(AudioState audioState) {
        ((PjSipPublisher)ServiceManager.getInstance().getManager("call")).publishAudioQuality(audioState);
        ASLog.d("JccStateReceiver: onAudioStateChanged: audio state is " + audioState);
    }

    @Override
    public void onCallRecordingStateChanged(boolean enabled) {
        ((PjSipPublisher)ServiceManager.getInstance().getManager("call")).publishCallRecordingState(enabled);
        ASLog.d("JccStateReceiver: onCallRecordingStateChanged: enabled is " + enabled);
    }
}
