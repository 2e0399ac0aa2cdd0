/*
 * Drives a bound SIP service on behalf of the app's call commands and reacts to call, cellular and
 * audio-focus events. Commands pass through execute: they run at once while the service is bound,
 * otherwise they are queued and a bind is started. The binding callback initializes the stack on a
 * background job, publishes mService, then drains the queue in order. Most accessors return null
 * or false, or do nothing, while mService is null. Event handlers, registered on the EventBus when
 * binding starts, keep a sound-device flag and a microphone-mute flag that cellular calls and
 * audio focus switch off and back on. Subclasses supply the ringing and call-started reactions,
 * and stop unbinds and unregisters on the UI thread.
 */
package com.dortevik.android.asl.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dortevik.android.asl.events.ActiveSessionInProgressEvent;
import com.dortevik.android.asl.events.CallStateChangedEvent;
import com.dortevik.android.asl.events.GsmCallEvent;
import com.dortevik.android.asl.events.IncomingOomaDuringCellularCallEvent;
import com.dortevik.android.asl.events.MediaGainedFocusEvent;
import com.dortevik.android.asl.events.MediaLostFocusEvent;
import com.dortevik.android.asl.events.StartSipFailedEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.audio.IMediaManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.managers.interfaces.PjSipPublisher;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.mappers.AudioConnectionQuality;
import com.dortevik.android.asl.sip.ConnectionServiceHelperFactory;
import com.dortevik.android.asl.sip.IConnectionServiceHelper;
import com.dortevik.android.asl.sip.ISipService;
import com.dortevik.android.asl.sip.SipService;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.android.asl.utils.ThreadUtils;
import com.dortevik.android.jcc.AudioState;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.android.jcc.MediaInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class-manager for operating call events
 *
 */

public abstract class AbsCallManager extends AbsManager implements ICallManager, PjSipPublisher {
    private static final String JOB_TAG = "CallManagerJob";
    private static final String JOB_GROUP_ID = "CallManagerJobGroupId";
    private static final String JOB_INSTANCE_ID = "CallManagerJobInstanceId";
    /**
     * Returned as is by getActiveCall2; nothing in this class assigns it, so it holds whatever a
     * subclass stores there, or null.
     */
    protected CallInfoContaiter activeCallInfoContainer;
    /**
     * Commands waiting for the service to bind. It is concurrent because execute adds from
     * callers' threads while the binding job drains it on a background thread. hangUp and a failed
     * stack setup clear it, and while it is non-empty hasActiveCall reports true.
     */
    private final Queue<Runnable> mPostponedTasksQueue = new ConcurrentLinkedDeque<>();
    /**
     * Set only after the stack is initialized in the binding job. It is volatile because it is
     * written on the job and UI threads and read from any caller; while it is null most commands
     * are no-ops or, through execute, get queued.
     */
    volatile SipService mService;
    /**
     * Last mute state requested during an active call; onCallConfirmed applies it again, and
     * hang-up and disconnect reset it to false.
     */
    private boolean mIsMicrophoneMute;
    /**
     * Mirrors the last value passed to setSoundDeviceEnabled, so an enable or disable is sent only
     * when the state actually changes.
     */
    private boolean mIsSoundDeviceEnabled = false;
    /**
     * True only while the microphone is muted because audio focus was lost, so regaining focus
     * unmutes only what focus loss muted.
     */
    private boolean mIsLostFocus = false;
    protected PublishSubject<AudioConnectionQuality> connectionQualitySubject;
    protected PublishSubject<Boolean> callRecordingStateSubject;

    /**
     * Binding callback. It hands the service the notification creator, then moves stack setup,
     * storing the service and the queued commands onto a background job, because this callback
     * arrives on the main thread.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            SipService.LocalBinder b = (SipService.LocalBinder) binder;
            final SipService sipService = b.getService();
            sipService.setCallNotificationCreator(mCallNotificationCreator);

            JobRunnable jobRunnable = new JobRunnable() {

                @Override
                public void onJobFinish() {
                }

                @Override
                public void onJobRun() {
                    ServiceManager sm = ServiceManager.getInstance();
                    IConfigurationManager configurationManager = (IConfigurationManager) sm.getManager("configuration");
                    IAccountManager accountManager = (IAccountManager) sm.getManager("account");
                    AccountModel accountModel = accountManager.getCurrentAccountSip();
                    ConfigurationModel configuration = configurationManager.getConfiguration();
                    // Without a SIP account or a stored configuration the stack cannot be
                    // initialized, so the service is stopped and any queued commands are discarded
                    // instead of running against a null service.
                    if (accountModel == null || configuration == null) {
                        stopSipService();
                        return;
                    }
                    sipService.initializeStack(getContext(), accountModel, configuration);
                    // Assigned only after initializeStack returns, so isServiceAvailable stays
                    // false, and execute keeps queueing, until the stack is ready.
                    mService = sipService;

                    // Needs mService set, since getActiveCall returns null otherwise. If the
                    // service already reports a call in the confirmed or connecting state and no
                    // cellular call is active, the sound device is enabled once, guarded by
                    // mIsSoundDeviceEnabled.
                    CallInfoContaiter callInfoContainer = getActiveCall();
                    if (callInfoContainer != null && !isActiveGSMCall() && isServiceAvailable()) {
                        CallInfo.CallState callState = callInfoContainer.getCallInfo().getCallState();
                        if (callState == CallInfo.CallState.CALL_STATE_CONFIRMED || callState == CallInfo.CallState.CALL_STATE_CONNECTING) {
                            if (!mIsSoundDeviceEnabled) {
                                ASLog.d("GSMCallStateReceiver: Ooma call media will be turned on");
                                mIsSoundDeviceEnabled = true;
                                mService.setSoundDeviceEnabled(true);
                            }
                        }
                    }
                    Runnable nextRunnable;
                    // Drains queued commands in insertion order on this job thread; each now finds
                    // mService set.
                    while ((nextRunnable = mPostponedTasksQueue.poll()) != null) {
                        nextRunnable.run();
                    }
                }

                // Clears the queue before stop so that queued commands are dropped rather than run
                // later.
                private void stopSipService() {
                    mPostponedTasksQueue.clear();
                    stop();
                }
            };
            // Every bind schedules its setup under the same tag, group and single-instance id.
            WorkerJob callManagerJob = new WorkerJob.Builder()
                    .tags(JOB_TAG)
                    .groupId(JOB_GROUP_ID)
                    .singleInstanceBy(JOB_INSTANCE_ID)
                    .runnable(jobRunnable).build();
            mJobManager.addJobInBackground(callManagerJob);
        }

        public void onServiceDisconnected(ComponentName className) {
            // Drops the reference when the service goes away, so later commands are queued again
            // by execute and trigger a new bind.
            mService = null;
        }
    };
    /**
     * Starts true and changes only through setBackgroundModeEnabled.
     */
    private boolean isInBackgroundMode = true;
    private ISipService.NotificationCreator mCallNotificationCreator;
    protected IConnectionServiceHelper mConnectionServiceHelper;

    /**
     * Creates the subjects that publishAudioQuality and publishCallRecordingState feed, and takes
     * the notification creator and the connection-service helper once for the manager's lifetime.
     */
    AbsCallManager(Context context) {
        super(context);
        connectionQualitySubject = PublishSubject.create();
        callRecordingStateSubject = PublishSubject.create();
        ServiceManager serviceManager = ServiceManager.getInstance();
        mCallNotificationCreator = serviceManager.getAslListener();
        mConnectionServiceHelper = ConnectionServiceHelperFactory.getConnectionServiceHelper();
    }

    boolean isServiceAvailable() {
        return mService != null;
    }

    @Override
    public void start() {
        // Goes through execute, so the first start both queues startSip and triggers the bind;
        // startSip then runs after stack setup.
        startSip();
    }

    private void startSip() {
        execute(new Runnable() {
            @Override
            public void run() {
                mService.startSip();
            }
        });
    }

    /**
     * Binds with BIND_AUTO_CREATE so the service is created if needed. It can run once for every
     * command queued while a bind is pending, and the isRegistered check keeps those repeated
     * calls from registering this manager twice.
     */
    private void startInternal() {
        Context context = getContext();
        Intent intent = new Intent(context, SipService.class);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        EventBus eventBus = getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Subscribe
    public void onStartSipFailedEvent(StartSipFailedEvent event) {
        // A failed SIP start tears down the binding and event registration through stop.
        stop();
    }

    @Override
    public void stop() {
        // unbindService throws IllegalArgumentException when the connection is not bound; that is
        // caught and logged, and mService then keeps its value because the assignment after the
        // unbind is skipped.
        ThreadUtils.performOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus eventBus = getEventBus();
                if (eventBus.isRegistered(AbsCallManager.this)) {
                    eventBus.unregister(AbsCallManager.this);
                }
                try {
                    getContext().unbindService(mConnection);
                    mService = null;
                } catch (IllegalArgumentException | IllegalStateException e) {
                    ASLog.e("An error occurred during the calling service stop.");
                }
            }
        });
    }

    @Override
    public void restart() {
        // Issues stopSip then startSip back to back; if the service is not bound, the pair is
        // queued and runs after setup.
        execute(new Runnable() {
            @Override
            public void run() {
                mService.stopSip();
                mService.startSip();
            }
        });
    }

    @Override
    public boolean hangUp() {
        // Clears queued commands first, so a command still waiting for the bind does not run after
        // the hang-up. Returns true when no service is bound and false after the hang-up is sent.
        mPostponedTasksQueue.clear();
        if (!isServiceAvailable()) {
            return true;
        }

        ASLog.d("Hanging up the call...");

        // hangupCall(false) here versus hangupCall(true) in decline; the connection-service call
        // ends with reason LOCAL here and REJECTED there.
        mService.hangupCall(false);
        mIsMicrophoneMute = false;

        mConnectionServiceHelper.endConnectionServiceCall(IConnectionServiceHelper.DisconnectReason.LOCAL);

        return false;
    }

    @Override
    public void decline() {
        ServiceManager sm = ServiceManager.getInstance();
        IMediaManager mediaManager = (IMediaManager) sm.getManager("audio");
        // The ringer is stopped before the service check, so it stops even when no service is
        // bound.
        mediaManager.stopRinger();
        if (!isServiceAvailable()) {
            return;
        }
        mService.hangupCall(true);
        mConnectionServiceHelper.endConnectionServiceCall(IConnectionServiceHelper.DisconnectReason.REJECTED);
    }
    @Override
    public void pickUp() {
        ServiceManager sm = ServiceManager.getInstance();
        IMediaManager mediaManager = (IMediaManager) sm.getManager("audio");
        // As in decline, ringing stops even when answering cannot proceed.
        mediaManager.stopRinger();
        if (!isServiceAvailable()) {
            return;
        }
        mService.answerCall();
    }

    @Override
    public void hold() {
        if (!isServiceAvailable()) {
            return;
        }
        mService.holdCall();
    }

    @Override
    public void unhold() {
        if (!isServiceAvailable()) {
            return;
        }
        mService.resumeCall();
    }

    @Override
    public boolean isOnHold() {
        if (!isServiceAvailable()) {
            return false;
        }
        return mService.isOnHold();
    }

    @Override
    public void sendDtmf(int digits) {
        if (!isServiceAvailable()) {
            return;
        }
        mService.sendDtmf(digits);
    }

    /**
     * Sends each code as a separate DTMF in argument order; nothing is sent while unbound.
     */
    void sendDtmfCodes(int... codes) {
        if (!isServiceAvailable()) {
            return;
        }
        for (int c : codes) {
            mService.sendDtmf(c);
        }
    }

    @Override
    public String getSessionStatistics() {
        IPreferenceManager preferenceManager = (IPreferenceManager) ServiceManager.getInstance().getManager("preference");
        // Reads the stored last-call dump text, which is null when none was stored.
        return preferenceManager.getString("key_last_call_dump", null);
    }

    @Override
    public boolean isActiveGSMCall() {
        // Delegates to the connection-service helper with this manager's context, whether or not
        // the SIP service is bound.
        return mConnectionServiceHelper.isActiveGSMCall(mContext);
    }

    @Override
    public boolean isActiveOomaCall() {
        return (isServiceAvailable() && mService.hasActiveCall());
    }

    @Override
    public void setMicrophoneMute(boolean isMute) {
        // Applies only during an active call; otherwise the stored flag stays unchanged, so a
        // request made with no call is not remembered.
        if (!isServiceAvailable() || !isActiveOomaCall()) {
            return;
        }

        mIsMicrophoneMute = isMute;
        mService.muteMicrophone(mIsMicrophoneMute);
    }

    @Override
    public boolean isMicrophoneMute() {
        return mIsMicrophoneMute;
    }

    /**
     * True only when logged in and the current account's call mode is OUTBOUND, INBOUND or
     * INBOUND_AND_OUTBOUND; a null account makes all three checks false. execute drops commands
     * when this is false.
     */
    protected boolean isReadyForCalling(){
        ServiceManager sm = ServiceManager.getInstance();
        LoginManager loginManager = (LoginManager) sm.getManager("login");
        boolean isCallModeCorrect = isOutboundCallingMode()||isInboundAndOutboundMode()||isInboundCallingMode();
        return loginManager.isLoggedIn()&&isCallModeCorrect;
    }

    @Override
    public boolean isOutboundCallingMode() {
        // Example: INBOUND_AND_OUTBOUND returns true here and in both other mode checks, while
        // INBOUND returns false here.
        boolean isCorrectMode = false;
        ServiceManager sm = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) sm.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();
        if (accountModel!=null) {
            AccountModel.CallMode callMode = accountModel.getCallingMode();
            isCorrectMode = callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND || callMode == AccountModel.CallMode.OUTBOUND;
        }
        return isCorrectMode;
    }

    @Override
    public boolean isInboundAndOutboundMode() {
        boolean isCorrectMode = false;
        ServiceManager sm = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) sm.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();
        if (accountModel!=null) {
            AccountModel.CallMode callMode = accountModel.getCallingMode();
            isCorrectMode = callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND;
        }
        return isCorrectMode;
    }

    @Override
    public boolean isInboundCallingMode() {
        boolean isCorrectMode = false;
        ServiceManager sm = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) sm.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();
        if (accountModel!=null) {
            AccountModel.CallMode callMode = accountModel.getCallingMode();
            isCorrectMode = callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND || callMode == AccountModel.CallMode.INBOUND;
        }
        return isCorrectMode;
    }

    @Override
    public boolean hasActiveCall() {
        // Counts queued commands as an active call, so a call command still waiting for the bind
        // already makes this true.
        return (mService != null && mService.hasActiveCall()) || !mPostponedTasksQueue.isEmpty();
    }

    @Override
    public CallInfoContaiter getActiveCall() {
        if (!isServiceAvailable()) {
            return null;
        }
        // Returns the service's call state only while it reports an active call, otherwise null.
        return mService.hasActiveCall() ? mService.getCallState() : null;
    }

    @Override
    public CallInfoContaiter getActiveCall2() {
        return activeCallInfoContainer;
    }

    @Override
    public CallInfoContaiter getLastCallInfo() {
        if (!isServiceAvailable()) {
            return null;
        }
        return mService.getLastCallInfo();
    }

    @Override
    public String getRemoteDtmf() {
        if (!isServiceAvailable()) {
            return null;
        }
        return mService.getRemoteDtmf();
    }

    @Override
    public String getCallIncomingPacketLoss() {
        if (!isServiceAvailable()) {
            return null;
        }
        // Converts the service's numeric loss value to text; null while unbound.
        return String.valueOf(mService.getCallIncomingPacketLoss());
    }

    @Override
    public String getCurrentCodecName() {
        if (!isServiceAvailable()) {
            return null;
        }
        return mService.getCurrentCodecName();
    }

    @Override
    public boolean isBackgroundModeEnabled() {
        return isInBackgroundMode;
    }

    @Override
    boolean release() {
        super.release();
        // After the base release, an incoming call is declined and any other active call is hung
        // up before stop unbinds, so the end-call request still reaches the bound service.
        CallInfoContaiter callInfoContainer = getActiveCall();
        if (callInfoContainer != null) {
            if (callInfoContainer.getCallInfo().getCallState() == CallInfo.CallState.CALL_STATE_INCOMING) {
                decline();
            } else {
                hangUp();
            }
        }

        stop();
        //reset last called number
        ServiceManager sm = ServiceManager.getInstance();
        PreferencesManager fm = (PreferencesManager) sm.getManager("preference");
        fm.removeKey("last_called_number");
        return true;
    }

    @Override
    public MediaInfo getLastMediaState() {
        return isServiceAvailable() ? mService.getLastMediaState() : null;
    }

    @Override
    public void changeTransport(final SipService.Transport transport) {
        if (!isServiceAvailable()) {
            return;
        }
        // Sends the enum's ordinal, so the declaration order of SipService.Transport constants
        // decides the value the service receives.
        mService.changeTransport(transport.ordinal());
    }

    @Override
    public void onCallConfirmed() {
        // Applies a mute requested earlier again once the call is confirmed, unless the media is
        // on hold.
        MediaInfo mediaInfo = getLastMediaState();
        if (mIsMicrophoneMute && mediaInfo != null && !MediaInfo.MediaState.MEDIA_STATE_HOLD.equals(mediaInfo.getMediaState())) {
            setMicrophoneMute(true);
        }
    }

    @Override
    public void onCallDisconnected() {
        // Clears the mute request so the next call starts unmuted.
        mIsMicrophoneMute = false;
    }

    boolean isNeedUseRawNumber(String rawCallingNumber) {
        // Default is false; subclasses can override it.
        return false;
    }

    @Subscribe
    public void onIncomingOomaDuringCellularCallEvent(IncomingOomaDuringCellularCallEvent event) {
        ASLog.d("GSM call is active - hangup Ooma call");
        // A SIP call arriving during a cellular call is rejected through decline, which also stops
        // the ringer.
        decline();
    }

    /**
     * Maps call states to hooks: INCOMING goes to onCallRinging, CALLING to onCallStarted,
     * CONFIRMED to onCallConfirmed and then on to sound-device enabling, CONNECTING to
     * sound-device enabling alone, and DISCONNECTED to onCallDisconnected. Other states, and an
     * event without a container, are ignored.
     */
    @Subscribe
    public void onCallStateChangedEvent( CallStateChangedEvent event){
        CallInfoContaiter callInfoContainer = event.getCallInfoContainer();
        if (callInfoContainer == null) return;
        CallInfo.CallState callState = callInfoContainer.getCallInfo().getCallState();
        ASLog.d("support_q onCallStateChangedEvent: "+ callState);
        switch (callState) {
            case CALL_STATE_INCOMING:
                onCallRinging();
                break;
            case CALL_STATE_CALLING:
                onCallStarted();
                break;
            case CALL_STATE_CONFIRMED:
                onCallConfirmed();
                // falls through to enable the sound device
            case CALL_STATE_CONNECTING:
                // Sends the enable only on an off-to-on change; muteCall and unmuteCall flip the
                // same flag.
                if (!mIsSoundDeviceEnabled && isServiceAvailable()) {
                    ASLog.d("GSMCallStateReceiver: Ooma call media will be turned on");
                    mIsSoundDeviceEnabled = true;
                    mService.setSoundDeviceEnabled(true);
                }
                break;
            case CALL_STATE_DISCONNECTED:
                onCallDisconnected();
                break;
            default:
                break;
        }
    }

    /**
     * Priority 2 makes EventBus deliver this before lower-priority subscribers on the same posting
     * thread. Acts only below Android Q and only during an active SIP call: an accepted cellular
     * call goes to onActiveCallOverride, an ended one restores the sound device, and other states
     * are ignored.
     */
    @Subscribe(priority = 2)
    public void onGsmCallEvent(GsmCallEvent event) {
        if (!SystemUtils.isBelowAndroidQ()) {
            return;
        }
        if (!isActiveOomaCall()) {
            return;
        }
        switch (event.getGsmCallState()) {
            case ACCEPTED:
                onActiveCallOverride();
                break;
            case ENDED:
                unmuteCall();
                break;
        }
    }

    /**
     * Disables the sound device only if it is currently enabled, and logs the start of the system
     * audio interruption; unmuteCall is its reverse and logs the stop.
     */
    private void muteCall() {
        ServiceManager sm = ServiceManager.getInstance();
        LoggerManager loggerManager = (LoggerManager) sm.getManager("logger");
        if (mIsSoundDeviceEnabled) {
            ASLog.d("onGsmCallEvent: Ooma call media will be turned off");
            loggerManager.logCSLEventSystemAudioIntStart();
            mIsSoundDeviceEnabled = false;
            mService.setSoundDeviceEnabled(false);
        }
    }

    private void unmuteCall() {
        ServiceManager sm = ServiceManager.getInstance();
        LoggerManager loggerManager = (LoggerManager) sm.getManager("logger");
        if (!mIsSoundDeviceEnabled) {
            ASLog.d("onGsmCallEvent: return Ooma call media");
            loggerManager.logCSLEventSystemAudioIntStop();
            mIsSoundDeviceEnabled = true;
            mService.setSoundDeviceEnabled(true);
        }
    }

    protected abstract void onCallRinging();

    protected abstract void onCallStarted();

    /**
     * Example: a cellular call accepted while the SIP call is CONFIRMED keeps the SIP call but
     * silences its audio; in any other state, such as INCOMING or CALLING, the SIP call is
     * declined.
     */
    private void onActiveCallOverride() {
        CallInfoContaiter callInfoContainer = getActiveCall();
        if (callInfoContainer == null) {
            ASLog.d("CallManager::onActiveCallOverride callInfoContainer is null");
            return;
        }
        CallInfo callInfo = callInfoContainer.getCallInfo();
        if (callInfo == null) {
            ASLog.d("CallManager::onActiveCallOverride callInfo is null");
            return;
        }
        CallInfo.CallState callState = callInfo.getCallState();
        ASLog.d("CallManager::onActiveCallOverride call state is " + callState);
        if (CallInfo.CallState.CALL_STATE_CONFIRMED == callState) {
            muteCall();
        } else {
            decline();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaLostFocusEvent(MediaLostFocusEvent event) {
        ASLog.d("Receive media lost focus thread = "+Thread.currentThread().getName());
        // Skipped when no SIP call is active, a cellular call is active, or the microphone is
        // already muted; the last case leaves mIsLostFocus false, so a user's own mute survives
        // regaining focus.
        if (!isActiveOomaCall() || isActiveGSMCall() || isMicrophoneMute()) {
            return;
        }
        setMicrophoneMute(true);
        mIsLostFocus = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaGainedFocusEvent(MediaGainedFocusEvent event) {
        ASLog.d("Receive media gained focus thread = "+Thread.currentThread().getName());
        // Unmutes only when the mute came from focus loss and is still in place; if the user
        // unmuted in the meantime, nothing changes and mIsLostFocus stays true.
        if (!mIsLostFocus || !isMicrophoneMute()) {
            return;
        }
        setMicrophoneMute(false);
        mIsLostFocus = false;
    }

    @Override
    public void publishAudioQuality(AudioState audioState) {
        // Converts the audio state through the mapper and pushes it to current subscribers; a
        // PublishSubject gives no earlier value to late subscribers.
        connectionQualitySubject.onNext(AudioConnectionQuality.Mapper.INSTANCE.from(audioState));
    }
    @Override
    public void publishCallRecordingState(boolean callRecording) {
        callRecordingStateSubject.onNext(callRecording);
    }

    @Override
    public void setBackgroundModeEnabled(boolean isInBackgroundMode) {
        // Stores the flag before calling a hook, so the hooks see the new isBackgroundModeEnabled
        // value.
        this.isInBackgroundMode = isInBackgroundMode;
        if (isInBackgroundMode) {
            onAppGoesBackground();
        } else {
            onAppGoesForeground();
        }
    }

    protected void onAppGoesBackground() {}

    /**
     * On return to the foreground, posts the active call again as ActiveSessionInProgressEvent;
     * nothing is posted while unbound or without an active call.
     */
    protected void onAppGoesForeground() {
        if (isServiceAvailable() && isActiveOomaCall()) {
            CallInfoContaiter callInfoContainer = getActiveCall();
            if (callInfoContainer != null) {
                getEventBus().post(new ActiveSessionInProgressEvent(callInfoContainer));
            }
        }
    }

    /**
     * Runs the command synchronously on the caller's thread when bound. When unbound it queues the
     * command and starts a bind; the command then runs on the binding job's thread after stack
     * setup, or is discarded if setup finds no account or configuration or if a hang-up clears the
     * queue. When isReadyForCalling is false the command is dropped with a warning.
     */
    protected void execute(Runnable runnable) {
        if (!isReadyForCalling()){
            ASLog.w("Unable to perform CallManager command. Call mode is not chosen...");
            return;
        }
        if (isServiceAvailable()) {
            runnable.run();
        } else {
            // Postpone the task until the SIP service is bound
            if (mPostponedTasksQueue.add(runnable)) {
                startInternal();
            } else {
                ASLog.e("Unable to add a task to the CallManager queue.");
            }
        }
    }
}
