/*
 * Runs SIP calls through a bound SipService and binds it on demand when a call command arrives.
 * Call commands go through execute, which checks login and calling mode. If the service is bound,
 * execute runs the command at once; if not, it queues the command and binds. When the binding
 * completes, a background job initializes the stack and drains the queue. EventBus subscriptions
 * react to cellular calls, call-state changes and audio focus by toggling the sound device and the
 * microphone mute, using shared flags. stop unregisters and unbinds, and releaseInstance ends any
 * current call before doing so.
 */
package com.dortevik.android.asl.v2.call

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import com.dortevik.android.asl.events.ActiveSessionInProgressEvent
import com.dortevik.android.asl.events.CallStateChangedEvent
import com.dortevik.android.asl.events.GsmCallEvent
import com.dortevik.android.asl.events.IncomingOomaDuringCellularCallEvent
import com.dortevik.android.asl.events.MediaGainedFocusEvent
import com.dortevik.android.asl.events.MediaLostFocusEvent
import com.dortevik.android.asl.events.MultipleCallAttemptEvent
import com.dortevik.android.asl.events.SipIsNotAvailableEvent
import com.dortevik.android.asl.events.StartSipFailedEvent
import com.dortevik.android.asl.executor.JobRunnable
import com.dortevik.android.asl.executor.WorkerJob
import com.dortevik.android.asl.managers.AbsManager
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.audio.IMediaManager
import com.dortevik.android.asl.managers.interfaces.IAccountManager
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager
import com.dortevik.android.asl.managers.interfaces.ICallManager
import com.dortevik.android.asl.managers.interfaces.ILoggerManager
import com.dortevik.android.asl.managers.interfaces.ILoginManager
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager
import com.dortevik.android.asl.managers.interfaces.PjSipPublisher
import com.dortevik.android.asl.models.AccountModel
import com.dortevik.android.asl.models.mappers.AudioConnectionQuality
import com.dortevik.android.asl.sip.ISipService
import com.dortevik.android.asl.sip.models.CallInfoContaiter
import com.dortevik.android.asl.utils.ASLog
import com.dortevik.android.asl.utils.ThreadUtils
import com.dortevik.android.asl.v2.call.jcc.IntentHelper
import com.dortevik.android.jcc.AudioState
import com.dortevik.android.jcc.CallInfo
import com.dortevik.android.jcc.MediaInfo
import io.reactivex.subjects.PublishSubject
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedDeque
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses can override the readiness check, the availability check and the ringing, started and
 * background hooks, which do nothing here.
 */
abstract class AbsCallManager(context: Context) : AbsManager(context), ICallManager, PjSipPublisher {

    /**
     * Written by the connection callbacks and by stop, and read from the background init job,
     * hence volatile. Null means not bound, or bound and then disconnected.
     */
    @Volatile
    var mService: SipService? = null

    /**
     * True as soon as the binder is received, which can be before the background job has
     * initialized the stack.
     */
    open val isServiceAvailable: Boolean
        get() = mService != null

    /**
     * Set only when onMediaLostFocusEvent muted the microphone, so regaining focus unmutes only a
     * mute that focus loss caused.
     */
    private var mIsLostFocus = false
    /**
     * Local record of the last mute request; it is not read back from the service and is reset by
     * hangUp and by a disconnected call.
     */
    private var mIsMicrophoneMute = false
    /**
     * Mirrors the last value passed to setSoundDeviceEnabled, so each on or off transition is sent
     * once. Cellular-call handling turns it off and back on.
     */
    var mIsSoundDeviceEnabled = false
    /**
     * Commands waiting for the binding, run in insertion order by the init job. A non-empty queue
     * also makes hasActiveCall true, so a queued makeCall already counts as a call.
     */
    protected val mPostponedTasksQueue: Queue<Runnable?> = ConcurrentLinkedDeque<Runnable?>()

    /**
     * Starts true, so the app is treated as backgrounded until setBackgroundModeEnabled(false) is
     * called.
     */
    private var mIsInBackgroundMode = true
    /**
     * A null listener gives null. A non-null listener of another type makes this cast throw while
     * the manager is being constructed.
     */
    protected var mCallNotificationCreator: ISipService.NotificationCreator? =
        ServiceManager.getInstance().aslListener as ISipService.NotificationCreator?

    private val mConnection: ServiceConnection = object : ServiceConnection {
        // The notification creator is handed over before the init job is queued, so the service
        // has it before initializeStack runs.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The cast holds because startInternal binds only with an intent for SipService.
            val binder = iBinder as SipService.LocalBinder
            mService = binder.getService()
            mService?.setCallNotificationCreator(mCallNotificationCreator)
            val runnable: JobRunnable = object : JobRunnable() {
                public override fun onJobRun() {
                    val configurationManager =
                        ServiceManager.getInstance().getManager("configuration") as IConfigurationManager
                    val accountManager =
                        ServiceManager.getInstance().getManager("account") as IAccountManager

                    val account: AccountModel? = accountManager.getCurrentAccountSip()
                    val config = configurationManager.getConfiguration()
                    // Without a SIP account or configuration the stack cannot be initialized.
                    // stopSipService drops every queued command and unbinds.
                    if (account == null || config == null) {
                        stopSipService()
                        return
                    }

                    // Must run before the queue is drained, since queued commands such as startSip
                    // and makeCall need an initialized stack.
                    mService?.initializeStack(getContext(), account, config)

                    val callInfoContainer = getActiveCall()
                    // After a rebind, a call the service still holds gets its audio back unless a
                    // cellular call is active. For example, state CONFIRMED with the flag false
                    // enables the sound device and sets the flag to true.
                    if (callInfoContainer != null && !isActiveGSMCall() && this@AbsCallManager.isServiceAvailable) {
                        val state = callInfoContainer.getCallInfo().getCallState()
                        if ((state == CallInfo.CallState.CALL_STATE_CONFIRMED || state == CallInfo.CallState.CALL_STATE_CONNECTING) && !mIsSoundDeviceEnabled) {
                            ASLog.d("GSMCallStateReceiver: Ooma call media will be turned on")
                            mIsSoundDeviceEnabled = true
                            mService?.setSoundDeviceEnabled(true)
                        }
                    }

                    // Run the commands that were queued while the service was not bound
                    var task: Runnable?
                    while ((mPostponedTasksQueue.poll().also { task = it }) != null) {
                        // Runs on the job's worker thread. Commands added while draining are
                        // picked up by the same loop.
                        task?.run()
                    }
                }

                public override fun onJobFinish() {
                }
            }

            // The companion object declares these same three strings.
            val jobGroupId = "CallManagerJobGroupId"
            val jobInstanceId = "CallManagerJobInstanceId"
            val tag = "CallManagerJob"

            mJobManager.addJobInBackground(
                WorkerJob.Builder()
                    .tags(tag)
                    .groupId(jobGroupId)
                    .singleInstanceBy(jobInstanceId)
                    .runnable(runnable)
                    .build()
            )
        }

        // Only the reference is cleared, and the queue and flags are kept. Later commands are
        // queued again, and each one triggers another bindService call.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mService = null
        }

        // Clearing the queue first means that commands queued before the failure never run after
        // the unbind.
        private fun stopSipService() {
            mPostponedTasksQueue.clear()
            stop()
        }
    }

    /**
     * When unbound, startSip waits in the queue and runs only after the stack has been
     * initialized.
     */
    override fun start() {
        execute(object : Runnable {
            override fun run() {
                mService!!.startSip()
            }
        })
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. The isRegistered check keeps repeated calls
     * from registering this manager on the EventBus twice.
     */
    private fun startInternal() {
        val context: Context = getContext()
        context.bindService(
            Intent(
                context,
                SipService::class.java
            ), mConnection, Context.BIND_AUTO_CREATE
        )
        val eventBus: EventBus = getEventBus()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    /**
     * Both a logged-in user and a calling mode are required; otherwise execute drops the command
     * with a warning.
     */
    protected open fun isReadyForCalling(): Boolean {
        val loginManager = ServiceManager.getInstance().getManager("login") as ILoginManager
        return loginManager.isLoggedIn && isCallModeChosen
    }

    /**
     * True for OUTBOUND, INBOUND or INBOUND_AND_OUTBOUND. It is false when there is no current
     * account or its mode is anything else.
     */
    private val isCallModeChosen: Boolean
        get() = isOutboundCallingMode() || isInboundAndOutboundMode() || isInboundCallingMode()

    /**
     * INBOUND_AND_OUTBOUND also counts as outbound, so this check and isInboundCallingMode can
     * both be true for one account.
     */
    override fun isOutboundCallingMode(): Boolean {
        val accountManager = ServiceManager.getInstance().getManager("account") as IAccountManager
        val account: AccountModel? = accountManager.getCurrentAccount()
        return if (account == null) false else {
            val callMode: AccountModel.CallMode? = account.getCallingMode()
            callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND || callMode == AccountModel.CallMode.OUTBOUND
        }
    }

    /**
     * True only for the combined mode; a null account gives false.
     */
    override fun isInboundAndOutboundMode(): Boolean {
        val accountManager = ServiceManager.getInstance().getManager("account") as IAccountManager
        val account: AccountModel? = accountManager.getCurrentAccount()
        return account != null && account.getCallingMode() == AccountModel.CallMode.INBOUND_AND_OUTBOUND
    }

    /**
     * Mirrors isOutboundCallingMode, with INBOUND in place of OUTBOUND.
     */
    override fun isInboundCallingMode(): Boolean {
        val accountManager = ServiceManager.getInstance().getManager("account") as IAccountManager
        val account: AccountModel? = accountManager.getCurrentAccount()
        return if (account == null) false else {
            val callMode: AccountModel.CallMode? = account.getCallingMode()
            callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND || callMode == AccountModel.CallMode.INBOUND
        }
    }

    /**
     * Has three outcomes: drop the command when not ready, run it on the caller's thread when
     * bound, or queue it and bind. For example, a logged-in OUTBOUND user with no binding gets the
     * task queued and bindService called.
     */
    private fun execute(task: Runnable) {
        if (!isReadyForCalling()) {
            ASLog.w("Unable to perform CallManager command. Call mode is not chosen...")
            return
        }

        if (this.isServiceAvailable) {
            task.run()
        } else if (mPostponedTasksQueue.add(task)) {
            startInternal()
        } else {
            ASLog.e("Unable to add a task to the CallManager queue.")
        }
    }

    /**
     * Both steps are handed to ThreadUtils.performOnUiThread. unbindService throws
     * IllegalArgumentException when nothing is bound; that is logged, and mService is left as it
     * was. The queue is not cleared here.
     */
    public override fun stop() {
        val startTask: Runnable = object : Runnable {
            override fun run() {
                val eventBus: EventBus = getEventBus()
                if (eventBus.isRegistered(this@AbsCallManager)) {
                    eventBus.unregister(this@AbsCallManager)
                }
                try {
                    getContext().unbindService(mConnection)
                    mService = null
                } catch (exception: IllegalArgumentException) {
                    ASLog.e("An error occurred during the calling service stop.")
                } catch (exception: IllegalStateException) {
                    ASLog.e("An error occurred during the calling service stop.")
                }
            }
        }

        ThreadUtils.performOnUiThread(startTask)
    }

    /**
     * A failed SIP start tears the binding down, so the next command queues and binds again.
     */
    @Subscribe
    open fun onStartSipFailedEvent(event: StartSipFailedEvent?) {
        stop()
    }

    /**
     * Runs stopSip before startSip on the same service. Like start, it is queued when unbound.
     */
    override fun restart() {
        execute(object : Runnable {
            override fun run() {
                mService!!.stopSip()
                mService!!.startSip()
            }
        })
    }

    /**
     * The queue is cleared first, so a makeCall still waiting for the binding is dropped. Returns
     * true when nothing is bound, and false after asking the service to hang up.
     */
    override fun hangUp(): Boolean {
        mPostponedTasksQueue.clear()

        if (!isServiceAvailable) {
            return true
        }

        ASLog.d("Hanging up the call...")
        mService!!.hangupCall(false)
        mIsMicrophoneMute = false
        return false
    }

    /**
     * The ringer is stopped even when no service is bound. Unlike hangUp, queued commands are
     * kept.
     */
    override fun decline() {
        val mediaManager = ServiceManager.getInstance().getManager("audio") as IMediaManager
        mediaManager.stopRinger()

        if (!isServiceAvailable) {
            return
        }

        mService!!.hangupCall(true)
    }

    /**
     * As in decline, the ringer stops before the binding check, then the service answers the call.
     */
    override fun pickUp() {
        val mediaManager = ServiceManager.getInstance().getManager("audio") as IMediaManager
        mediaManager.stopRinger()

        if (!isServiceAvailable) {
            return
        }

        mService!!.answerCall()
    }

    /**
     * hold, unhold and sendDtmf are not queued; they do nothing while the service is unbound.
     */
    override fun hold() {
        if (!isServiceAvailable) {
            return
        }

        mService!!.holdCall()
    }

    override fun unhold() {
        if (!isServiceAvailable) {
            return
        }

        mService!!.resumeCall()
    }

    override fun sendDtmf(keyCode: Int) {
        if (!isServiceAvailable) {
            return
        }

        mService!!.sendDtmf(keyCode)
    }

    /**
     * Read from preferences under a fixed key, so it works without a bound service. It returns
     * null when nothing has been stored.
     */
    override fun getSessionStatistics(): String? {
        val preferenceManager = ServiceManager.getInstance().getManager("preference") as IPreferenceManager
        return preferenceManager.getString("key_last_call_dump", null)
    }

    /**
     * Any state other than idle, whether ringing or off-hook, counts as an active cellular call.
     */
    override fun isActiveGSMCall(): Boolean {
        val telephonyManager: TelephonyManager =
            getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE
    }

    /**
     * Unlike hasActiveCall, queued commands do not count here.
     */
    override fun isActiveOomaCall(): Boolean {
        return isServiceAvailable && mService!!.hasActiveCall()
    }

    override fun isBackgroundModeEnabled(): Boolean {
        return mIsInBackgroundMode
    }

    /**
     * The flag is stored before the hook runs, so hooks see the new mode.
     */
    override fun setBackgroundModeEnabled(enabled: Boolean) {
        mIsInBackgroundMode = enabled

        if (enabled) {
            onAppGoesBackground()
        } else {
            onAppGoesForeground()
        }
    }

    protected open fun onAppGoesBackground() {
    }

    /**
     * With a current call, coming to the foreground posts the call container so listeners can show
     * the ongoing session.
     */
    protected open fun onAppGoesForeground() {
        if (!this.isServiceAvailable || !isActiveOomaCall()) {
            return
        }

        val callInfoContainer: CallInfoContaiter? = getActiveCall()
        if (callInfoContainer != null) {
            getEventBus().post(ActiveSessionInProgressEvent(callInfoContainer))
        }
    }

    /**
     * Without an active call the request is ignored and mIsMicrophoneMute keeps its old value.
     */
    override fun setMicrophoneMute(enabled: Boolean) {
        if (!this.isServiceAvailable || !isActiveOomaCall()) {
            return
        }

        mIsMicrophoneMute = enabled
        mService!!.muteMicrophone(enabled)
    }

    override fun isMicrophoneMute(): Boolean {
        return mIsMicrophoneMute
    }

    /**
     * Re-sends a mute when the call is confirmed. For example, a stored mute of true with media
     * not on hold sends muteMicrophone(true) again, while held media skips it.
     */
    override fun onCallConfirmed() {
        val mediaInfo: MediaInfo? = getLastMediaState()
        if (mIsMicrophoneMute && mediaInfo != null && MediaInfo.MediaState.MEDIA_STATE_HOLD != mediaInfo.getMediaState()) {
            setMicrophoneMute(true)
        }
    }

    override fun onCallDisconnected() {
        mIsMicrophoneMute = false
    }

    /**
     * The placeholder container, with call ID -2 and NULL state, is broadcast at once. That
     * happens before execute, so it is sent even when execute then drops the command as not ready.
     */
    override fun makeCall(number: String, isAnonymous: Boolean) {
        val eventBus: EventBus = getEventBus()
        // Because queued commands count, a second makeCall while the first still waits for the
        // binding posts MultipleCallAttemptEvent.
        if (hasActiveCall()) {
            eventBus.post(MultipleCallAttemptEvent())
            return
        }

        val temporaryCallInfoContainer = CallInfoContaiter().apply {
            val callInfo = CallInfo().apply {
                setCallID(-2)
                setGuid("")
                setCallState(CallInfo.CallState.CALL_STATE_NULL.value)
                setCallType(CallInfo.CallType.OUTGOING.value)
            }
            setCallInfo(callInfo)
            setConnectionTime(0)
            setIsIncoming(false)
        }

        val context = getContext().applicationContext
        IntentHelper.broadcastIntentCallStarted(context, temporaryCallInfoContainer)

        val loggerManager = ServiceManager.getInstance().getManager("logger") as ILoggerManager

        loggerManager.logPowerSaveModeIfEnabled()
        loggerManager.logDataSaverModeIfApplicable()

        execute(object : Runnable {
            override fun run() {
                // Checked again when the task runs, since the service may report a call by then.
                // poll has already removed this task, so it does not count itself.
                if (hasActiveCall()) {
                    return
                }
                // Removes separators and keeps dialable characters, so "555-0100" becomes
                // "5550100".
                val strippedNumber: String = PhoneNumberUtils.stripSeparators(number)

                // A false result from the service is reported as SipIsNotAvailableEvent rather
                // than thrown.
                if (!mService!!.makeCall(strippedNumber, isAnonymous)) {
                    eventBus.post(SipIsNotAvailableEvent())
                }
            }
        })
    }

    /**
     * True if the bound service has a call or if any command is still queued.
     */
    override fun hasActiveCall(): Boolean {
        if (this.mService != null) {
            if (mService!!.hasActiveCall()) {
                return true
            }
        }
        return !mPostponedTasksQueue.isEmpty()
    }

    /**
     * Returns the service's call-state container only while the service reports a call; otherwise
     * it returns null.
     */
    override fun getActiveCall(): CallInfoContaiter? {
        if (!isServiceAvailable) {
            return null
        }

        val hasActiveCall: Boolean = mService!!.hasActiveCall()
        return if (hasActiveCall) mService!!.getCallState() else null
    }

    /**
     * These getters return null while unbound; packet loss is converted to its string form.
     */
    override fun getLastCallInfo(): CallInfoContaiter? {
        return if (!isServiceAvailable) null else mService!!.lastCallInfo
    }

    override fun getRemoteDtmf(): String? {
        return if (!isServiceAvailable) null else mService!!.getRemoteDtmf()
    }

    override fun getCallIncomingPacketLoss(): String? {
        return if (!isServiceAvailable) null else mService!!.callIncomingPacketLoss.toString()
    }

    override fun getCurrentCodecName(): String? {
        return if (!isServiceAvailable) null else mService!!.currentCodecName
    }

    /**
     * An incoming call is declined and any other state is hung up. After that the service is
     * unbound and the stored last called number is removed.
     */
    override fun releaseInstance(): Boolean {
        super.releaseInstance()
        val callInfoContainer: CallInfoContaiter? = getActiveCall()

        if (callInfoContainer != null) {
            val callInfo = callInfoContainer.getCallInfo()
            val state: CallInfo.CallState? = callInfo.getCallState()
            if (state == CallInfo.CallState.CALL_STATE_INCOMING) {
                decline()
            } else {
                hangUp()
            }
        }

        stop()
        val preferenceManager = ServiceManager.getInstance().getManager("preference") as IPreferenceManager
        preferenceManager.removeKey("last_called_number")
        return true
    }

    override fun getLastMediaState(): MediaInfo? {
        return if (this.isServiceAvailable) mService!!.getLastMediaState() else null
    }

    /**
     * The service receives the enum's ordinal, so reordering the Transport constants changes the
     * value sent.
     */
    override fun changeTransport(transport: com.dortevik.android.asl.sip.SipService.Transport) {
        if (this.isServiceAvailable) {
            mService!!.changeTransport(transport.ordinal)
        }
    }

    /**
     * Priority 2 makes EventBus deliver this before lower-priority subscribers on the same posting
     * thread. It is ignored when no call of this manager is active.
     */
    @Subscribe(priority = 2)
    open fun onGsmCallEvent(event: GsmCallEvent) {
        if (!isActiveOomaCall()) return
        val gsmCallState: GsmCallEvent.GsmCallState? = event.gsmCallState
        when (gsmCallState) {
            GsmCallEvent.GsmCallState.ACCEPTED -> onActiveCallOverride()
            GsmCallEvent.GsmCallState.ENDED -> unmuteCall()
            else -> {}
        }
    }

    /**
     * Silences the call by disabling the sound device rather than muting the microphone, so the
     * call stays up during the cellular call.
     */
    private fun muteCall() {
        val loggerManager = ServiceManager.getInstance().getManager("logger") as ILoggerManager

        if (mIsSoundDeviceEnabled) {
            ASLog.d("onGsmCallEvent: Ooma call media will be turned off")
            loggerManager.logCSLEventSystemAudioIntStart()
            mIsSoundDeviceEnabled = false
            mService!!.setSoundDeviceEnabled(false)
        }
    }

    /**
     * Restores the sound device and logs the end of the audio interruption; nothing happens if it
     * was already enabled.
     */
    private fun unmuteCall() {
        val loggerManager = ServiceManager.getInstance().getManager("logger") as ILoggerManager

        if (!mIsSoundDeviceEnabled) {
            ASLog.d("onGsmCallEvent: return Ooma call media")
            loggerManager.logCSLEventSystemAudioIntStop()
            mIsSoundDeviceEnabled = true
            mService!!.setSoundDeviceEnabled(true)
        }
    }

    /**
     * An answered cellular call silences a confirmed call and declines a call in any other state,
     * such as incoming or calling.
     */
    private fun onActiveCallOverride() {
        val callInfoContainer: CallInfoContaiter? = getActiveCall()
        if (callInfoContainer == null) {
            ASLog.d("CallManager::onActiveCallOverride callInfoContainer is null")
            return
        }

        val callInfo: CallInfo? = callInfoContainer.getCallInfo()
        if (callInfo == null) {
            ASLog.d("CallManager::onActiveCallOverride callInfo is null")
            return
        }

        val callState = callInfo.getCallState()
        ASLog.d("CallManager::onActiveCallOverride call state is $callState")
        if (CallInfo.CallState.CALL_STATE_CONFIRMED == callState) {
            muteCall()
        } else {
            decline()
        }
    }

    open fun onCallRinging() {
    }

    open fun onCallStarted() {
    }

    /**
     * Maps call states to hooks; states not listed are ignored, as is an event without a
     * container.
     */
    @Subscribe
    open fun onCallStateChangedEvent(event: CallStateChangedEvent) {
        val callInfoContainer = event.getCallInfoContainer() ?: return
        val callInfo = callInfoContainer.getCallInfo()
        val state = callInfo.getCallState()

        ASLog.d("support_q onCallStateChangedEvent: $state")

        when (state) {
            CallInfo.CallState.CALL_STATE_INCOMING -> {
                onCallRinging()
            }

            CallInfo.CallState.CALL_STATE_CALLING -> {
                onCallStarted()
            }

            // Mute is re-applied through onCallConfirmed before the sound device is enabled for
            // the confirmed call.
            CallInfo.CallState.CALL_STATE_CONFIRMED -> {
                onCallConfirmed()

                if (!mIsSoundDeviceEnabled && isServiceAvailable) {
                    ASLog.d("GSMCallStateReceiver: Ooma call media will be turned on")
                    mIsSoundDeviceEnabled = true
                    mService!!.setSoundDeviceEnabled(true)
                }
            }

            // Audio is enabled already while connecting, which is also what the init job does
            // after a rebind.
            CallInfo.CallState.CALL_STATE_CONNECTING -> {
                if (!mIsSoundDeviceEnabled && isServiceAvailable) {
                    ASLog.d("GSMCallStateReceiver: Ooma call media will be turned on")
                    mIsSoundDeviceEnabled = true
                    mService!!.setSoundDeviceEnabled(true)
                }
            }

            CallInfo.CallState.CALL_STATE_DISCONNECTED -> {
                onCallDisconnected()
            }

            else -> {}
        }
    }

    /**
     * A call arriving during a cellular call is declined outright.
     */
    @Subscribe
    open fun onIncomingOomaDuringCellularCallEvent(event: IncomingOomaDuringCellularCallEvent?) {
        ASLog.d("GSM call is active - hangup Ooma call")
        decline()
    }

    /**
     * Mutes only when not already muted, so a mute the user set earlier is not marked as caused by
     * focus loss and is not undone on regaining focus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMediaLostFocusEvent(event: MediaLostFocusEvent?) {
        ASLog.d("Receive media lost focus thread = " + Thread.currentThread().name)
        if (isActiveOomaCall() && !isActiveGSMCall() && !isMicrophoneMute()) {
            setMicrophoneMute(true)
            mIsLostFocus = true
        }
    }

    /**
     * Unmutes only if focus loss caused the mute and the microphone is still muted, then clears
     * the marker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMediaGainedFocusEvent(event: MediaGainedFocusEvent?) {
        ASLog.d("Receive media gained focus thread = " + Thread.currentThread().name)
        if (mIsLostFocus && isMicrophoneMute()) {
            setMicrophoneMute(false)
            mIsLostFocus = false
        }
    }

    private companion object {

        @Deprecated("")
        const val JOB_GROUP_ID = "CallManagerJobGroupId"

        @Deprecated("")
        const val JOB_INSTANCE_ID = "CallManagerJobInstanceId"

        @Deprecated("")
        const val JOB_TAG = "CallManagerJob"
    }

    /**
     * PublishSubject replays nothing, so subscribers see only values published after they
     * subscribe.
     */
    val connectionQualitySubject: PublishSubject<AudioConnectionQuality> =
        PublishSubject.create()
    val callRecordingStateSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Each AudioState is mapped through AudioConnectionQuality.Mapper before being emitted.
     */
    override fun publishAudioQuality(audioState: AudioState) {
        connectionQualitySubject.onNext(AudioConnectionQuality.Mapper.from(audioState))
    }

    override fun publishCallRecordingState(isEnabled: Boolean) {
        callRecordingStateSubject.onNext(isEnabled)
    }
}
