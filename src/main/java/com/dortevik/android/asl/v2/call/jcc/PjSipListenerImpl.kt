/*
 * Receives call, media, registration, SIP, DTMF, audio-quality and recording callbacks from the
 * jcc engine and turns them into app state, broadcasts and event-bus posts. onCallStateChanged
 * wraps each CallInfo in a CallInfoContaiter, updates the active, incoming and declined flags and
 * the connection time, and notifies the call-started listener. It then passes the container to
 * processCallStateChanged, which sets audio streams, stores the call id and posts call-started,
 * disconnect, network and ratings events. The flags are shared across callbacks and reset by
 * onCallDisconnected and stopCallManager. A successful registration schedules a delayed check on
 * mHandler that stops the call manager if no call exists by then; a SIP stop cancels it.
 */
package com.dortevik.android.asl.v2.call.jcc

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils

import com.birbit.android.jobqueue.TagConstraint
import com.dortevik.android.asl.events.CallDisconnectedEvent
import com.dortevik.android.asl.events.CallPackageLossEvent
import com.dortevik.android.asl.events.CallStateChangedEvent
import com.dortevik.android.asl.events.OomaCallStartedEvent
import com.dortevik.android.asl.events.PermissionNotGrantedCallMissedEvent
import com.dortevik.android.asl.events.PoorNetEvent
import com.dortevik.android.asl.events.RatingsCounterNeedsToBeUpdEvent
import com.dortevik.android.asl.events.ServerIsUnreachableEvent
import com.dortevik.android.asl.events.SipRegisteredEvent
import com.dortevik.android.asl.executor.WorkerJob
import com.dortevik.android.asl.managers.IPushTokenManager
import com.dortevik.android.asl.managers.PreferencesManager
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.audio.IMediaManager
import com.dortevik.android.asl.managers.interfaces.ICallManager
import com.dortevik.android.asl.managers.interfaces.ILoggerManager
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager
import com.dortevik.android.asl.managers.interfaces.PjSipPublisher
import com.dortevik.android.asl.sip.CallNotificationService
import com.dortevik.android.asl.sip.models.CallInfoContaiter
import com.dortevik.android.asl.utils.ASLog
import com.dortevik.android.asl.utils.PermissionsChecker
import com.dortevik.android.asl.v2.call.PjSipEventsProvider
import com.dortevik.android.jcc.AudioState
import com.dortevik.android.jcc.CallInfo
import com.dortevik.android.jcc.ICMListener
import com.dortevik.android.jcc.MediaInfo
import com.dortevik.android.jcc.SLError

import io.reactivex.subjects.PublishSubject

/**
 * PjSipAsl listener implementation
 *
 * @param mJccWrapper          PjSipAdapter reference
 * @param mApplicationContext  Context reference
 * @param mCallStartedListener listener notified when a call starts
 */
class PjSipListenerImpl(private val mJccWrapper: PjSipAdapter,
                        private val mApplicationContext: Context,
                        private val mCallStartedListener: OnCallStartedListener) : ICMListener, PjSipEventsProvider {
    /**
     * Elapsed realtime at which the current call was confirmed, 0 if none.
     *
     * @return connection time
     */
    var connectionTime: Long = 0
        private set
    /**
     * Getting latest callStateInfo
     *
     * @return [CallInfoContaiter]
     */
    var lastCallStateInfo: CallInfoContaiter? = null
        private set

    /**
     * Getting latest mediaStateInfo
     *
     * @return [MediaInfo]
     */
    var lastMediaStateInfo: MediaInfo? = null
        private set
    /**
     * Set on a NULL or INCOMING state and cleared on disconnect or stopCallManager; this is the
     * value hasActiveCall reports.
     */
    private var mIsActiveCall = false
    /**
     * Set when an incoming call is hung up because a GSM call is active; while true, later state
     * changes skip the broadcast and processCallStateChanged until onCallDisconnected clears it.
     */
    private var mIsCallDeclined = false
    /**
     * Stays true from the INCOMING state until the call disconnects, so later states of the same
     * call, such as CONFIRMED, are still marked incoming.
     */
    private var mIsIncomingCall = false
    /**
     * Getting current DTMF
     *
     * @return DTMF
     */
    var remoteDtmf: String? = null
        private set

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the delayed
     * INVITE timeout runs on that thread.
     */
    private val mHandler = Handler()


    /**
     * A PublishSubject only delivers items emitted after subscription, so late subscribers must
     * read lastMediaStateInfo for the current media state.
     */
    private val mediaInfoObservable: PublishSubject<MediaInfo> = PublishSubject.create()
    private val callPackageLossObservable: PublishSubject<CallPackageLossEvent> = PublishSubject.create()



    override fun getMediaInfoObservable(): PublishSubject<MediaInfo> {
        return mediaInfoObservable
    }

    override fun getCallPackageLossObservable(): PublishSubject<CallPackageLossEvent> {
        return callPackageLossObservable
    }

    override fun onCallStateChanged(info: CallInfo) {
        ASLog.d("onCallStateChanged: $info")

        // The previous state is captured before it is overwritten, because the started-listener
        // check below compares against it.
        val lastState = lastCallStateInfo
        val callInfoContainer = CallInfoContaiter(info)
        lastCallStateInfo = callInfoContainer

        val callState = info.callState
        if (callState === CallInfo.CallState.CALL_STATE_NULL || callState === CallInfo.CallState.CALL_STATE_INCOMING) {
            mIsActiveCall = true
        }
        if (callState === CallInfo.CallState.CALL_STATE_INCOMING) {
            mIsIncomingCall = true
        }
        // The flag, not the current state, decides this, so a CONFIRMED or DISCONNECTED state of
        // an incoming call is reported as incoming too.
        callInfoContainer.setIsIncoming(mIsIncomingCall)
        if (callState === CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            // onCallDisconnected also clears mIsCallDeclined, so the disconnect of a declined call
            // is broadcast and processed below.
            onCallDisconnected()
            // The container gets the confirmation time before it is reset; a call that never
            // reached CONFIRMED carries 0.
            callInfoContainer.setConnectionTime(connectionTime)
            connectionTime = 0
            lastMediaStateInfo = null
        } else if (callState === CallInfo.CallState.CALL_STATE_CONFIRMED) {
            // elapsedRealtime counts from boot and ignores wall-clock changes, so durations
            // computed from it stay consistent.
            connectionTime = SystemClock.elapsedRealtime()
            callInfoContainer.setConnectionTime(connectionTime)
        } else if (callState === CallInfo.CallState.CALL_STATE_INCOMING) {
            /** If we have active GSM call, decline incoming invite  */
            val manager: ICallManager = ServiceManager.getInstance().getManager("call") as ICallManager
            if (manager.isActiveGSMCall) {
                // The early return skips the listener, the broadcast and the auth-status check for
                // this INVITE, and mIsCallDeclined keeps suppressing broadcasts until the
                // disconnect arrives.
                mJccWrapper.hangUp(true)
                mIsCallDeclined = true
                return
            }
        }

        /**
         * We need to notify the call started listener in these cases:
         * 1) The current state is NULL and the last state is missing or not NULL
         * 2) The current state is INCOMING
         */
        if ((callState === CallInfo.CallState.CALL_STATE_NULL && (lastState == null || lastState.callInfo.callState !== CallInfo.CallState.CALL_STATE_NULL)
                        || callState == CallInfo.CallState.CALL_STATE_INCOMING)) {
            // For example, NULL followed by another NULL notifies once; INCOMING notifies every
            // time it is reported.
            mCallStartedListener.onCallStarted(callInfoContainer)
        }
        if (!mIsCallDeclined) {
            IntentHelper.broadcastIntentCallState(mApplicationContext)
            processCallStateChanged(callInfoContainer)
        } else {
            ASLog.e("JccListener: should not broadcast. The call was declined.")
        }
        val slError = info.error
        // A state without an error counts as 200, so only a real error code can trigger the auth
        // event below.
        val lastStatus = if (slError != null) slError.errorCode else 200
        // 401 Unauthorized, 407 Proxy Authentication Required
        if (lastStatus == 401 || lastStatus == 407) {
            // Auth challenges seen on a call are reported on the bus as registration results with
            // the same status.
            ServiceManager.getInstance().eventBus.post(SipRegisteredEvent(lastStatus))
        }
    }

    override fun onMediaStateChanged(mediaStateInfo: MediaInfo) {
        ASLog.d("JccListener: onMediaStateChanged: " + mediaStateInfo.mediaState)
        lastMediaStateInfo = mediaStateInfo
        getMediaInfoObservable().onNext(mediaStateInfo)
    }



    override fun onRegistrationStateChanged(registered: Boolean, error: SLError?) {
        ASLog.d("JccListener: onRegistrationStateChanged: registered $registered")
        // Registration without an error is treated as status 200, which is what schedules the
        // INVITE timeout.
        var lastStatusCode = 200
        if (error != null) {
            lastStatusCode = error.errorCode
            ASLog.d("JccListener: onRegistrationStateChanged: SLError " + lastStatusCode + ":" + error.description)
        }
        if (lastStatusCode == 200) {
            ASLog.d("Scheduled a delayed INVITE timeout task...")
            /** The INVITE must come in TIMEOUT_BEFORE_INVITE milliseconds after registration */
            mHandler.postDelayed(
                    {
                        // This runs TIMEOUT_BEFORE_INVITE ms later and asks the adapter, not this
                        // class's flag, whether a call exists. Each successful registration adds
                        // another task; they are only removed in onSipStateChanged(false).
                        if (!mJccWrapper.hasActiveCall()) {
                            ASLog.w("INVITE has not been received after " + TIMEOUT_BEFORE_INVITE + " ms. Stopping CallManager...")
                            stopCallManager()
                        } else {
                            ASLog.d("INVITE timeout task is executed, but there is an active call... Skipping...")
                        }
                    }
                    , TIMEOUT_BEFORE_INVITE.toLong()
            )
        }
        // Posted for every registration change, including failures, carrying 200 or the error
        // code.
        ServiceManager.getInstance().eventBus.post(SipRegisteredEvent(lastStatusCode))
    }

    override fun onSipStateChanged(isRunning: Boolean) {
        ASLog.d("SIP state changed. isRunning: $isRunning")
        if (isRunning) {
            /**
             * If the push token is registered, cancel the pending web api jobs
             */
            val pushTokenManager: IPushTokenManager = ServiceManager.getInstance()
                    .getManagerV2("push_token_v2") as IPushTokenManager
            if (pushTokenManager.isTokenRegistered) {
                ASLog.d("SIP active ooma call, stopping web api jobs")
                // Cancels, in the background, all queued jobs carrying the web API tag, with no
                // completion callback.
                ServiceManager.getInstance()
                        .jobManager
                        .cancelJobsInBackground(null, TagConstraint.ALL, WorkerJob.TAG_WEB_API)
            }
        } else {
            // Removes every pending INVITE timeout task before stopping, so a stale task cannot
            // stop a later session.
            mHandler.removeCallbacksAndMessages(null)
            stopCallManager()
        }
        val manager: ILoggerManager = ServiceManager.getInstance().getManager("logger") as ILoggerManager
        // Log upload is disabled while SIP runs and re-enabled when it stops; onCallDisconnected
        // also re-enables it and uploads.
        manager.setUploadDisabled(isRunning)
    }

    override fun onRemoteDtmf(dtmf: Int) {
        // Digits accumulate for the whole call and are cleared on disconnect; for example, code
        // points 49 then 50 yield "12".
        remoteDtmf = if (remoteDtmf != null) {
            remoteDtmf + String(Character.toChars(dtmf))
        } else {
            String(Character.toChars(dtmf))
        }
        ASLog.d("JccListener. onRemoteDtmf: dtmf $remoteDtmf")
    }

    override fun onCallTransferChanged(transferred: Boolean, slError: SLError) {
        ASLog.d("PjSipListenerImpl: onCallTransferChanged: transferred $transferred error: ${slError.errorCode}")
    }

    override fun onAudioStateChanged(audioState: AudioState) {
        // The "call" manager is cast to PjSipPublisher here and to ICallManager elsewhere, so one
        // object must implement both.
        val manager: PjSipPublisher = ServiceManager.getInstance().getManager("call") as PjSipPublisher
        manager.publishAudioQuality(audioState)
    }

    override fun onCallRecordingStateChanged(enabled: Boolean) {
        val manager: PjSipPublisher = ServiceManager.getInstance().getManager("call") as PjSipPublisher
        manager.publishCallRecordingState(enabled)
        ASLog.d("PjSipListenerImpl: onCallRecordingStateChanged: enabled $enabled")
    }

    /**
     * Check if we have any active call in progress at the moment.
     *
     * @return true is we have active call, false - otherwise
     */
    fun hasActiveCall(): Boolean {
        return mIsActiveCall
    }

    /**
     * Make sure we update all flags and stop call manager
     */
    private fun stopCallManager() {
        // Unlike onCallDisconnected, this leaves remoteDtmf and connectionTime as they are.
        mIsActiveCall = false
        mIsIncomingCall = false
        mIsCallDeclined = false
        val manager = ServiceManager.getInstance().getManager("call") as ICallManager
        manager.stop()
    }

    /**
     * Update PjSipListenerImpl state
     */
    private fun onCallDisconnected() {
        mIsActiveCall = false
        mIsIncomingCall = false
        remoteDtmf = null
        mIsCallDeclined = false
        val instance = ServiceManager.getInstance()
        val manager = instance.getManager("logger") as ILoggerManager
        manager.setUploadDisabled(false)
        // Uploading is re-enabled first, so the logs of the finished call can be sent.
        manager.uploadLogs()

        /** Get call statistics for the last call */
        val callStatistics = mJccWrapper.callStatistics
        // TextUtils.isEmpty is true for null or "", so only real statistics are stored,
        // overwriting the previous call's dump.
        if (!TextUtils.isEmpty(callStatistics)) {
            val preferenceManager = instance.getManager("preference") as IPreferenceManager
            preferenceManager.putString("key_last_call_dump", callStatistics)
        }
    }

    /**
     * Method that processes jcc call state changed
     *
     * @param callInfoContainer wrapper class that combines callInfo and mediaInfo instances
     */
    private fun processCallStateChanged(callInfoContainer: CallInfoContaiter) {
        ASLog.d("Processing call state broadcast...")
        val serviceManager = ServiceManager.getInstance()
        val bus = serviceManager.eventBus
        val manager = serviceManager.getManager("audio") as IMediaManager
        val callInfo = callInfoContainer.callInfo
        val callState = callInfo.callState
        val callID = callInfo.callID
        ASLog.d("Broadcast call state info ID: $callID")
        val slError = callInfo.error
        val lastStatus = slError?.errorCode ?: 200
        ASLog.d("Call state: $callState")
        ASLog.d("Last status: $lastStatus")

        /**
         * If we're in the disconnected state, we need to notify users about possible poor network.
         * If the call ends normally, is busy, terminated or declined, leave it as is.
         * Any other error reports the server as unreachable.
         */
        if (callState === CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            // For example, 486 posts nothing, 722 posts PoorNetEvent, 404 posts
            // ServerIsUnreachableEvent(null), and 480 passes the error description.
            when (lastStatus) {
                200, // OK
                486, // Busy Here
                487, // Request Terminated
                603 -> { // Decline
                }
                721,
                722 -> bus.post(PoorNetEvent())
                else -> {
                    // Only 480 (Temporarily Unavailable) carries its description
                    val reason = if (lastStatus == 480) slError!!.description else null
                    bus.post(ServerIsUnreachableEvent(reason))
                }
            }
        }

        /** Clear any stored call id to let it be updated in the new call */
        val preferenceManager = serviceManager.getManager("preference") as PreferencesManager
        // The key is removed on every state change and rewritten only on DISCONNECTED, so it holds
        // the last ended call's id until the next state change.
        preferenceManager.removeKey("call_id")
        if (callState === CallInfo.CallState.CALL_STATE_NULL
                || callState === CallInfo.CallState.CALL_STATE_INCOMING) {
            // Output is reset first because the NULL branch below passes manager.mediaOutput back
            // to setAudioStream.
            manager.mediaOutput = IMediaManager.MediaOutput.OUTPUT_NONE
        }

        if (callState === CallInfo.CallState.CALL_STATE_NULL
                || callState === CallInfo.CallState.CALL_STATE_CONNECTING
                || callState === CallInfo.CallState.CALL_STATE_INCOMING
                || callState === CallInfo.CallState.CALL_STATE_CALLING) {
            // This fires for each of these four states, so a single call can broadcast the start
            // and post OomaCallStartedEvent several times.
            IntentHelper.broadcastIntentCallStarted(mApplicationContext, callInfoContainer)
            serviceManager.eventBus.post(OomaCallStartedEvent())
        }
        when (callState) {
            CallInfo.CallState.CALL_STATE_NULL -> {
                ASLog.d("v2.PjSipListenerImpl:  CALL STATE NULL")
                manager.setAudioStream(IMediaManager.MediaStream.STREAM_OUTGOING_CALL, manager.mediaOutput, null)
            }
            CallInfo.CallState.CALL_STATE_INCOMING -> {
                val incomingCallNumber = callInfo.remoteNumber
                ASLog.d("v2.PjSipListenerImpl:  INCOMING. Set audio stream to STREAM_RING")
                manager.setAudioStream(IMediaManager.MediaStream.STREAM_RING,
                        IMediaManager.MediaOutput.OUTPUT_NONE,
                        incomingCallNumber)

                /**
                 * If we don't have a necessary permission, decline an incoming call and post a missed call event
                 */
                val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                val application = mApplicationContext.applicationContext
                // Returning here skips the call notification and CallStateChangedEvent for this
                // declined INVITE.
                if (PermissionsChecker.checkSelfPermission(application, permissions) != PackageManager.PERMISSION_GRANTED) {
                    val callManager = serviceManager.getManager("call") as ICallManager
                    callManager.decline()
                    serviceManager.eventBus.post(PermissionNotGrantedCallMissedEvent())
                    return
                }
            }
            CallInfo.CallState.CALL_STATE_CONFIRMED -> {
                ASLog.d("v2.PjSipListenerImpl:  CONNECTED. Set audio stream to STREAM_CALL")
                manager.setAudioStream(IMediaManager.MediaStream.STREAM_CALL, manager.mediaOutput, null)
            }
            CallInfo.CallState.CALL_STATE_DISCONNECTED -> {
                ASLog.d("v2.PjSipListenerImpl:  DISCONNECTED. Set audio stream to STREAM_NONE")
                manager.setAudioStream(IMediaManager.MediaStream.STREAM_NONE, IMediaManager.MediaOutput.OUTPUT_NONE, null)
                preferenceManager.putInteger("call_id", callID)
            }
            else -> {
                ASLog.d("v2.PjSipListenerImpl: $callState: Ignoring")
            }
        }
        // Enqueued once for every processed state, so the notification tracks each transition.
        CallNotificationService.enqueueWork(mApplicationContext, callInfoContainer)
        bus.post(CallStateChangedEvent(callInfoContainer))
        if (callState === CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            val manager1 = serviceManager.getManager("preference") as IPreferenceManager
            // Cleared on every disconnect, whether or not the call connected.
            manager1.putBoolean("key_bad_audio_need_to_show", false)
            val guid = callInfo.guid
            bus.post(CallDisconnectedEvent(guid))

            /**
             * Only calls that were connected update the ratings counter
             */
            if (callInfo.callID > -1 && callInfo.duration > 0) {
                bus.post(RatingsCounterNeedsToBeUpdEvent(callInfoContainer))
            }
        }
    }

    /**
     * Called from onCallStateChanged before any broadcast, for an initial NULL state or any
     * INCOMING one not declined for a GSM call.
     */
    interface OnCallStartedListener {
        fun onCallStarted(callInfo: CallInfoContaiter)
    }

    private companion object {
        /**
         * Milliseconds, so an INVITE must arrive within 20 seconds of successful registration.
         */
        const val TIMEOUT_BEFORE_INVITE = 20000
        const val LOG_TAG = "v2.PjSipListenerImpl: "
    }
}
