/*
 * Runs the SIP stack as an Android bound service and offers a calling API through a local binder
 * that returns this instance. Each command that changes stack state is wrapped in a job and queued
 * on a JobManager that has one consumer, one job group, and a thread factory that keeps a single
 * worker thread. Getters read JccService directly on the caller's thread. onCreate acquires a wake
 * lock and registers a connectivity receiver, whose changes are debounced before being queued.
 * initializeStack builds the stack Config once. onCallStarted moves the service to the foreground,
 * and stopping the stack leaves the foreground and stops the service.
 */
package com.dortevik.android.asl.sip;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.dortevik.android.asl.events.StartSipFailedEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.converters.ConfigurationConverter;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.sip.models.ServiceNotification;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.JobManagerUtils;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.android.jcc.BaseCodecInfo;
import com.dortevik.android.jcc.CallManagerWrapper;
import com.dortevik.android.jcc.CodecsSettings;
import com.dortevik.android.jcc.Config;
import com.dortevik.android.jcc.MediaInfo;
import com.dortevik.android.jcc.OpusCodecInfo;
import com.dortevik.jcc.types.CLTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ThreadFactory;

/**
 * Commands change the stack only inside queued jobs, but the query methods call JccService on the
 * calling thread. A query can therefore see state from before commands that are still waiting in
 * the queue; for example, isOnHold right after holdCall may still report false.
 */
public class SipService extends Service implements ISipService, JccStateReceiver.OnCallStartedListener {

    public static final String HOST_CALL_STARTED = "ooma";
    public static final String HOST_CALL_STARTED_V2 = "ooma_v2";
    public static final String SCHEME_CALL_STARTED = "call";
    /**
     * Both call-started URIs are the scheme, "://" and a host joined together, so changing
     * SCHEME_CALL_STARTED or either host constant also changes the matching URI.
     */
    public static final String URI_CALL_STARTED = SCHEME_CALL_STARTED + "://" + HOST_CALL_STARTED;
    public static final String URI_CALL_STARTED_V2 = SCHEME_CALL_STARTED + "://" + HOST_CALL_STARTED_V2;
    public static final String ACTION_ONLINE_STATE_CHANGED = "com.dortevik.mobile2.ONLINE_STATE_CHANGED";
    public static final String ACTION_SIP_REGISTERED = "com.dortevik.mobile2.SIP_REGISTERED";
    public static final String ACTION_CALL_STATE_CHANGED = "com.dortevik.mobile2.CALL_STATE_CHANGED";
    public static final String ACTION_CALL_MEDIA_CHANGED = "com.dortevik.mobile2.CALL_MEDIA_CHANGED";
    public static final String ACTION_CALL_TRANSFER_CHANGED = "com.dortevik.mobile2.CALL_TRANSFER_CHANGED";
    public static final String ACTION_PKG_LOSS = "com.dortevik.mobile2.PKG_LOSS";
    public static final String ACTION_CALL_INCOMING_OOMA_DURING_GSM = "com.dortevik.mobile2.INCOMING_CALL_DURING_GSM";
    public static final String ACTION_CALL_STARTED = "com.dortevik.mobile2.CALL_STARTED";
    public static final String ACTION_INCOMING_DECLINED = "com.dortevik.mobile2.INCOMING_DECLINED";
    public static final String EXTRA_CALL_INFO = "call_info";
    public static final String EXTRA_MEDIA_INFO = "media_info";
    public static final String EXTRA_REGISTRATION_STATUS = "registration_status";
    public static final String EXTRA_IS_ONLINE = "is_online";
    /**
     * This extra is only read in onBind, and only to log whether the bind intent carried it; it is
     * not applied to the stack.
     */
    private static final String EXTRA_CONFIG = "config";
    /**
     * Asset name of the sample that getBadAudioSignalFilePath copies into the cache directory
     * under the same file name.
     */
    private static final String BAD_AUDIO_SIGNAL = "bad_audio.wav";

    private static final String JOB_TAG = "SipJob";
    private static final String JOB_GROUP_ID = "sip_group";
    /**
     * Passed to the job manager as its consumer count. Together with the single group id from
     * createSipJobBuilder and the single-thread factory, this makes SIP jobs run one at a time in
     * the order they are queued.
     */
    private static final int SIP_JOBS_MAX_CONSUMERS = 1;

    /**
     * getStackConfiguration picks the transmit level: EXTRA_TX_LEVEL when SystemUtils.isNexus5()
     * is true, otherwise DEFAULT_TX_LEVEL.
     */
    private static final float DEFAULT_TX_LEVEL = 1.0f;
    private static final float EXTRA_TX_LEVEL = 4.0f;

    /**
     * Debounce window for connectivity broadcasts. Only the last change within this many
     * milliseconds is sent to the stack.
     */
    private static final int NETWORK_CHANGED_DELAY = 3000;//ms

    public enum Transport {
        AUTO,
        TLS,
        TCP;

        /**
         * Maps a stored integer to a transport: 1 gives TLS, 2 gives TCP, and any other value (0,
         * negatives, 3 and up) falls back to AUTO. It never returns null, so its result can always
         * be passed to getJccTransportFromASL.
         */
        public static Transport fromValue(int value) {
            Transport selectedTransport = Transport.AUTO;
            switch (value) {
                case 1:
                    selectedTransport = Transport.TLS;
                    break;
                case 2:
                    selectedTransport = Transport.TCP;
                    break;
            }
            return selectedTransport;
        }
    }


    /**
     * Binder clients call getService() on it to reach this instance directly.
     */
    private LocalBinder mBinder = new LocalBinder();
    /**
     * Created and acquired in onCreate and released in onDestroy, so the CPU stays awake for the
     * whole life of the service and not only during calls.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Created in onCreate with no looper argument, so it posts to the looper of the thread that
     * ran onCreate. It is used only to delay network-change jobs, and onNetworkChanged clears
     * every pending message on it.
     */
    private Handler mPostponedHandler;
    /**
     * Stays null until the first initializeStack call and is never reset in this class, so later
     * calls keep the first account and configuration. It is volatile because the caller writes it
     * and a job thread reads it.
     */
    private volatile Config mStackConfiguration;
    /**
     * Built once in onCreate. The last job queued by stopSipService stops it, and no new one is
     * created afterwards.
     */
    private JobManager mJobManager;
    private BroadcastReceiver mNetworkReceiver;
    /**
     * May be null. In that case onCallStarted never promotes the service to the foreground.
     */
    private ISipService.NotificationCreator mCallNotificationCreator;
    private JccService mJccService;

    /**
     * Thread factory handed to the job manager. It keeps one worker thread and lets stopSipService
     * tell that thread to finish.
     */
    private final SipJobsThreadManager mSipJobsThreadsManager = new SipJobsThreadManager();

    public SipService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ASLog.d("SipService onCreate()" + this.toString());
        StateBroadcastHelper.sendOnlineStatusBroadcast(getApplicationContext(), true);
        mJobManager = JobManagerUtils.prepareJobManager(getApplicationContext(), SIP_JOBS_MAX_CONSUMERS, mSipJobsThreadsManager);
        mPostponedHandler = new Handler();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SipService");
        mWakeLock.acquire();
        mJccService = new JccService(this, this);
        registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        // Order matters here: the stop job is queued and the worker is told to finish, the fake
        // disconnected state is produced, the receiver is unregistered so no network job is queued
        // later, and the offline broadcast is sent only after super.onDestroy.
        ASLog.d("SipService onDestroy()");
        stopSipService();
        mJccService.generateFakeDisconnectedState();
        unregisterNetworkReceiver();
        mWakeLock.release();
        super.onDestroy();
        StateBroadcastHelper.sendOnlineStatusBroadcast(getApplicationContext(), false);
    }

    private void stopSipService() {
        // The job stops this exact manager from its own worker thread after the stack is stopped.
        // That makes it the last queued job to run.
        final JobManager existingJobMgr = mJobManager;
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        stopSipStack();
                        existingJobMgr.stop();
                        ASLog.d("call stopSip() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
        ASLog.d("SipJobsThreadManager: SipService stopSipService(): stopping SIP jobs");
        // This only sets the worker's stop flag, which is checked after the current JobManager
        // runnable returns. It does not interrupt the worker, so a job that is already running
        // keeps running.
        mSipJobsThreadsManager.stopThreads();
    }

    @Override
    public IBinder onBind(Intent Intent) {
        ASLog.d("SipService.onBind()");
        ASLog.d("BIND Intent has config extra: " + Intent.hasExtra(EXTRA_CONFIG));
        ASLog.d("Intent config is: " + Intent.getParcelableExtra(EXTRA_CONFIG));
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Unlike the queued commands, this stops the stack right away on the calling thread, then
        // turns the speakerphone off and logs a system-stop event before the default handling.
        stopSipStack();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
        ((ILoggerManager)ServiceManager.getInstance().getManager("logger")).logCSLEventSystemStop();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void startSip() {
        ASLog.d("call startSip()");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        Context context = getApplicationContext();
                        // The check runs inside the job, so two startSip calls in a row start the
                        // stack only once: the second job sees it already started and returns.
                        if (mJccService.isStarted()) {
                            ASLog.w("Trying to call startSip when CM is already started.");
                            return;
                        }
                        IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance()
                                .getManager("account");
                        AccountModel account = accountManager.getCurrentAccount();
                        // With no current account the job ends silently; StartSipFailedEvent is
                        // posted only when the network is unreachable.
                        if (account != null) {
                            CLTypes.NetworkStatus networkStatus = getCurrentNetworkStatus(context);
                            // Any status other than NOT_REACHABLE lets the stack start with the
                            // account's transport and the status it was started with.
                            if (networkStatus != CLTypes.NetworkStatus.NOT_REACHABLE) {
                                ASLog.d("Started network status: " + networkStatus.name());
                                CallManagerWrapper.Transport transport = getJccTransportFromASL(
                                        account.getTransport());
                                mJccService.start(transport, networkStatus);
                            } else {
                                ASLog.d("Cannot start: network status: " + networkStatus.name());
                                ServiceManager.getInstance().getEventBus().post(new StartSipFailedEvent());
                            }
                        }
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public void stopSip() {
        ASLog.d("call stopSip()");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        stopSipStack();
                        ASLog.d("call stopSip() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public boolean isStarted() {
        ASLog.d("call isStarted()");
        boolean result = mJccService.isStarted();
        ASLog.d("call isStarted: " + result);
        return result;
    }

    @Override
    public boolean isRegistered() {
        ASLog.d("call isRegistered()");
        // isStarted is checked first, so isRegistered is not asked while the stack is stopped.
        boolean result = mJccService.isStarted() && mJccService.isRegistered();
        ASLog.d("call isRegistered: " + result);
        return result;
    }

    @Override
    public boolean makeCall(final String number, final boolean isAnonymous) {
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        // The active-call check happens when the job runs, not when makeCall is
                        // called. A second makeCall queued during a call is dropped inside the
                        // job.
                        boolean isCL = mJccService.hasActiveCall();
                        Log.e("JCC", "Has active call in makeCall: " + isCL);
                        if(!isCL) {
                            Log.e("JCC", "calling make call");
                            mJccService.makeCall(number, isAnonymous);
                        }
                        ASLog.d("call makeCall() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
        logCLBatteryState("Call is started");
        // Always returns true once the job is queued, whether or not the call is later placed.
        return true;
    }

    @Override
    public void hangupCall(final boolean isDecline) {
        ASLog.d("call hangupCall(" + isDecline + ")");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.hangUp(isDecline);
                        ASLog.d("call hangupCall() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public void answerCall() {
        ASLog.d("call answerCall()");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.answer();
                        ASLog.d("call answerCall() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
        // The battery level is logged on the caller's thread as soon as the answer job is queued,
        // before the job has run.
        logCLBatteryState("Call is started");
    }

    @Override
    public void holdCall() {
        ASLog.d("call holdCall()");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.hold();
                        ASLog.d("call holdCall() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public boolean isOnHold() {
        ASLog.d("call isOnHold()");
        // Unlike isRegistered and hasActiveCall, this does not check isStarted first.
        boolean result = mJccService.isOnHold();
        return result;
    }

    @Override
    public void resumeCall() {
        ASLog.d("call resumeCall()");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.unhold();
                        ASLog.d("call resumeCall() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public boolean hasActiveCall() {
        ASLog.d("call hasActiveCall()");
        boolean result = mJccService.isStarted() && mJccService.hasActiveCall();
        ASLog.d("call hasActiveCall: " + result);
        return result;
    }

    @Override
    public void muteMicrophone(final boolean isMute) {
        ASLog.d("call muteMicrophone(" + isMute + ")");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.mute(isMute);
                        ASLog.d("call muteMicrophone() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public void sendDtmf(final int keyCode) {
        ASLog.d("call sendDtmf(" + keyCode + ")");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.sendDtmf(keyCode);
                        ASLog.d("call sendDtmf() completed " + keyCode);
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public void transferCallToExtension(final String phoneNumber) {
        ASLog.d("call transferCallToExtension(" + phoneNumber + ")");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.transferToExtension(phoneNumber);
                        ASLog.d("call transferExtRunnable() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public void changeTransport(int value) {
        // The integer is mapped to a JCC transport on the caller's thread before the job is
        // queued; fromValue never returns null, so this mapping cannot throw.
        SipService.Transport transport = SipService.Transport.fromValue(value);
        ASLog.d("call changeTransport(" + transport.name() + ":" + transport.ordinal() + ")");
        final CallManagerWrapper.Transport jccTransport = getJccTransportFromASL(transport);
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.changeTransport(jccTransport);
                        ASLog.d("call changeTransport() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public void setSoundDeviceEnabled(final boolean isEnabled) {
        ASLog.d("call setSoundDeviceEnabled(" + isEnabled + ");");
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.setSoundDeviceEnabled(isEnabled);
                        ASLog.d("call setSoundDeviceEnabled() completed");
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    @Override
    public String getRemoteDtmf() {
        return mJccService.getRemoteDtmf();
    }

    @Override
    public double getCallIncomingPacketLoss() {
        return mJccService.getCallIncomingPacketLoss();
    }

    @Override
    public String getCurrentCodecName() {
        return mJccService.getCurrentCodecName();
    }

    @Override
    public String getCallStatistics() {
        ASLog.d("call getCallStatistics()");
        return mJccService.getCallStatistics();
    }

    @Override
    public MediaInfo getLastMediaState() {
        return mJccService.getLastMediaState();
    }

    @Override
    public CallInfoContaiter getCallState() {
        return mJccService.getCallState();
    }

    @Override
    public CallInfoContaiter getLastCallInfo() {
        return mJccService.getLastCallInfo();
    }

    @Override
    public void setCallNotificationCreator(final NotificationCreator notificationCreator) {
        mCallNotificationCreator = notificationCreator;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. The status it reads is sent through
     * onNetworkChanged, so it is delayed and collapsed with other changes.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            ASLog.d("Connectivity intent has been received.");
            // Connectivity broadcasts are sticky, so registering delivers the last one at once.
            // That stale intent is skipped, and initializeStack sends the current status itself
            // instead.
            if (isInitialStickyBroadcast()) {
                ASLog.d("This intent is sticky... Ignore it.");
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ASLog.d("Connectivity action received.");
                final CLTypes.NetworkStatus networkStatus = getCurrentNetworkStatus(context);
                ASLog.d("Sending network changed event to JCC: " + networkStatus.name());
                onNetworkChanged(networkStatus);
            }
        }
    }

    private CLTypes.NetworkStatus getCurrentNetworkStatus(Context context) {
        return NetworkConnectionHelper.getNetworkStatus(context);
    }

    private void onNetworkChanged(final CLTypes.NetworkStatus networkStatus) {
        JobRunnable networkRunnable = new JobRunnable() {
            @Override
            public void onJobRun() {
                // The job checks isStarted when it runs, after the delay. A change seen while the
                // stack is stopped is dropped, not saved for later.
                if(!mJccService.isStarted()) {
                    return;
                }
                // An unreachable status is never passed on. The stack is told REACHABLE_VIA_WWAN
                // instead, the same value it would get if mobile data were active.
                if (networkStatus == CLTypes.NetworkStatus.NOT_REACHABLE) {
                    mJccService.onNetworkChanged(CLTypes.NetworkStatus.REACHABLE_VIA_WWAN);
                } else {
                    mJccService.onNetworkChanged(networkStatus);
                }
            }
            @Override
            public void onJobFinish() {
            }
        };
        // Clearing every pending message means only the latest change is queued. For example,
        // broadcasts at 0 s (Wi-Fi) and 1 s (unreachable) leave only the second, which is queued
        // at 4 s and reaches the stack as REACHABLE_VIA_WWAN.
        mPostponedHandler.removeCallbacksAndMessages(null);
        Runnable postponedRunnable = new Runnable() {
            @Override
            public void run() {
                mJobManager.addJobInBackground(
                        createSipJobBuilder()
                        .runnable(networkRunnable)
                        .build()
                );
            }
        };
        // The job is queued only when the delay ends, so it runs in order after any commands
        // queued before then.
        mPostponedHandler.postDelayed(postponedRunnable, NETWORK_CHANGED_DELAY);
    }

    private void stopSipStackInternal() {
        // stop() is called only on a started stack, so stopping twice is harmless.
        // stopForeground(true) also removes the call notification posted by onCallStarted.
        if (mJccService.isStarted()) {
            mJccService.stop();
        }
        stopForeground(true);
    }

    private void stopSipStack() {
        stopSipStackInternal();
        // stopSelf without an id stops the service whatever start requests are still pending.
        stopSelf();
    }

    private void stopSipStack(int startId) {
        stopSipStackInternal();
        // stopSelf(startId) stops the service only if startId is the most recent start request.
        stopSelf(startId);
    }

    private void registerNetworkReceiver() {
        ASLog.d("Registering network receiver.");
        mNetworkReceiver = new NetworkStatusReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must be paired with unregisterNetworkReceiver in onDestroy, which reuses the same
        // receiver instance.
        registerReceiver(mNetworkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    private void unregisterNetworkReceiver() {
        ASLog.d("Unregistering network receiver.");
        unregisterReceiver(mNetworkReceiver);
    }

    public class LocalBinder extends Binder {
        public SipService getService() {
            return SipService.this;
        }
    }

    /**
     * Maps the service's transport enum one-to-one onto the JCC enum. A value with no case throws
     * IllegalArgumentException, and a null transport throws NullPointerException from the switch
     * on the enum.
     */
    private static CallManagerWrapper.Transport getJccTransportFromASL(Transport transport) {
        CallManagerWrapper.Transport jccTransport;
        switch (transport) {
            case AUTO:
                jccTransport = CallManagerWrapper.Transport.AUTO;
                break;

            case TLS:
                jccTransport = CallManagerWrapper.Transport.TLS;
                break;

            case TCP:
                jccTransport = CallManagerWrapper.Transport.TCP;
                break;
            default:
                throw new IllegalArgumentException("Unsupported transport! " + transport.name());
        }
        return jccTransport;
    }

    public void initializeStack(final Context context,
                                final AccountModel accountModel,
                                final ConfigurationModel configuration) {
        // Only the first call does anything. Later calls return at once, even with a different
        // account or configuration.
        if (mStackConfiguration != null) {
            return;
        }
        // The Config is built on the caller's thread, including copying the bad-audio asset to
        // disk. Only applying it to the stack is queued.
        mStackConfiguration = getStackConfiguration(context, configuration, accountModel);
        mJobManager.addJobInBackground(
                createSipJobBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        mJccService.setConfiguration(mStackConfiguration);
                        // The current network status is sent right after the configuration. That
                        // replaces the sticky connectivity broadcast the receiver ignores.
                        mJccService.onNetworkChanged(getCurrentNetworkStatus(getApplicationContext()));
                    }
                    @Override
                    public void onJobFinish() {
                    }
                })
                .build()
        );
    }

    private static Config getStackConfiguration(Context context,
                                                ConfigurationModel configuration,
                                                AccountModel account) {
        Config stackConfiguration = new Config();
        stackConfiguration.setBadAudioFilePath(getBadAudioSignalFilePath(context));
        stackConfiguration.setCallRecordingEnabled(configuration.isCallRecEnabled());
        stackConfiguration.setCertFile("");
        stackConfiguration.setKeyFile("");
        stackConfiguration.setDisplayName(account.getLogin());
        // In the MOBILE config the account host is used as both SIP server and domain. Otherwise
        // the realm is the SIP server, and the domain is the host, or the realm when the host is
        // empty. For example, an empty host with realm R in a non-MOBILE config gives SIP server
        // R, domain R and realm R.
        String registrar = account.getHost(), domain = account.getSipRealm();
        String sipServer = registrar;
        if (ServiceManager.getInstance().getConfig() != ServiceManager.ServiceConfig.MOBILE) {
            registrar = TextUtils.isEmpty(registrar) ? domain : registrar;
            sipServer = domain;
        }
        stackConfiguration.setSipServer(sipServer);
        stackConfiguration.setDomain(registrar);
        stackConfiguration.setRealm(domain);
        ArrayList<String> stunServerAddresses = configuration.getStunServerAddresses();
        // STUN servers and their count are set only for a non-null, non-empty list, and the count
        // always equals the list size. The same rule applies to the DNS servers below.
        if (stunServerAddresses != null && !stunServerAddresses.isEmpty()) {
            stackConfiguration.setStunServerAddresses(stunServerAddresses);
            stackConfiguration.setStunServersCount(stunServerAddresses.size());
        }
        ArrayList<String> dnsServerAddresses = configuration.getDnsServerAddresses();
        if (dnsServerAddresses != null && !dnsServerAddresses.isEmpty()) {
            stackConfiguration.setDnsServerAddresses(dnsServerAddresses);
            stackConfiguration.setDnsServersCount(dnsServerAddresses.size());
        }
        stackConfiguration.setUserName(account.getSipLogin());
        stackConfiguration.setPassword(account.getSipPassword());
        stackConfiguration.setPjsipLogLevel(configuration.getLogLevel());
        stackConfiguration.setSipUserAgent(SystemUtils.getUserAgent(context));
        stackConfiguration.setCodecsSettings(createCodecsSettings(configuration));
        stackConfiguration.setPureVoiceEnabled(configuration.isPureVoiceEnabled());
        stackConfiguration
                .setSrtpMode(ConfigurationConverter.getSrtpMode(configuration.getSrtpMode()));
        stackConfiguration.setInternationalPrefix(configuration.getInternationalPrefix());
        stackConfiguration.setCurrentCountryCode(configuration.getCurrentCountryCode());
        stackConfiguration.setAnonymousNumberPrefix(configuration.getAnonymousNumberPrefix());
        float txLevel;
        // The extra level is four times the default, chosen only when the device check passes.
        if (SystemUtils.isNexus5()) {
            ASLog.d("Use extra TX level.");
            txLevel = EXTRA_TX_LEVEL;
        } else {
            ASLog.d("Use default TX level.");
            txLevel = DEFAULT_TX_LEVEL;
        }
        stackConfiguration.setTxlevel(txLevel);
        stackConfiguration.setWorkableDirPath(SystemUtils.getExternalAppDirectoryPath(context));
        // account.getTransport() must not be null here, because getJccTransportFromASL would
        // throw.
        stackConfiguration.setTransport(getJccTransportFromASL(account.getTransport()));
        return stackConfiguration;
    }

    private static String getBadAudioSignalFilePath(Context context) {
        File fileWithBadAudioSignal = new File(context.getCacheDir() + "/" + BAD_AUDIO_SIGNAL);
        String result;
        // The asset is copied only if the cache file is missing, so a copy from an earlier run is
        // reused without being checked.
        if(!fileWithBadAudioSignal.exists()) {
            try {
                InputStream badAudioSample = context.getAssets().open(BAD_AUDIO_SIGNAL);
                int lengthInBytes = badAudioSample.available();
                byte[] byteArrayData = new byte[lengthInBytes];
                int readBytesCount = badAudioSample.read(byteArrayData);
                badAudioSample.close();
                // Nothing is written when the read returns zero or less, so an empty asset leaves
                // no cache file and the method returns an empty path.
                if(readBytesCount > 0) {
                    FileOutputStream fileOutputStream = new FileOutputStream(fileWithBadAudioSignal);
                    fileOutputStream.write(byteArrayData);
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                ASLog.d("getBadAudioWavFilePath, " + "Can't open file: " + BAD_AUDIO_SIGNAL + " : " + e.getMessage());
            }
        }
        // The result depends only on whether the cache file exists after the copy attempt. An
        // IOException is logged and leads to an empty path, not an exception.
        if(fileWithBadAudioSignal.exists()) {
            result = fileWithBadAudioSignal.getAbsolutePath();
        } else {
            result = "";
        }
        ASLog.d("getBadAudioWavFilePath, file path: " + result);
        return result;
    }

    private static CodecsSettings createCodecsSettings(ConfigurationModel configuration) {
        CodecsSettings settings = new CodecsSettings();
        // Each of G711, G722 and Opus gets a converted codec mode and its configured order. Opus
        // also carries bit rate, sample rate, complexity and the CBR, VAD and PLC switches.
        BaseCodecInfo g711 = new BaseCodecInfo(
                ConfigurationConverter.getCodecMode(configuration.getG711Mode()),
                configuration.getG711Order()
        );
        BaseCodecInfo g722 = new BaseCodecInfo(
                ConfigurationConverter.getCodecMode(configuration.getG722Mode()),
                configuration.getG722Order()
        );
        OpusCodecInfo opus = new OpusCodecInfo();
        opus.setBitRate(configuration.getOpusBitRate());
        opus.setSampleRate(configuration.getOpusSampleRate());
        opus.setComplexity(configuration.getOpusComplexity());
        opus.setCbrEnabled(configuration.isOpusCbrEnabled());
        opus.setVadEnabled(configuration.isOpusVadEnabled());
        opus.setPlcEnabled(configuration.isOpusPlcEnabled());
        // The Opus mode and order go into a separate BaseCodecInfo that is attached to the Opus
        // info, not set on it directly.
        BaseCodecInfo baseCodecInfo = new BaseCodecInfo(
                ConfigurationConverter.getCodecMode(configuration.getOpusMode()),
                configuration.getOpusOrder()
        );
        opus.setBaseCodecInfo(baseCodecInfo);
        settings.setG711(g711);
        settings.setG722(g722);
        settings.setOpus(opus);
        return settings;
    }

    private void logCLBatteryState(String event) {
        // Battery logging happens only in debug or alpha builds; in other builds this method does
        // nothing.
        if (SystemUtils.isDebugOrAlpha()) {
            ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                    .logCSLEventRuntimeBatteryLevel(event);
        }
    }

    private static WorkerJob.Builder createSipJobBuilder() {
        // Every SIP job shares this tag and group id, which the job queue uses to run grouped jobs
        // one at a time in the order they were added.
        return WorkerJob.Builder.networkBuilder()
                .tags(JOB_TAG)
                .groupId(JOB_GROUP_ID);
    }

    @Override
    public void onCallStarted(CallInfoContaiter callInfo) {
        ASLog.d("SipService: onCallStarted");
        String[] wantedPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        // Both microphone and phone-state permissions must be granted. If either is missing the
        // service stays in the background, and the call itself goes on.
        if(PermissionsChecker.checkSelfPermission(getApplicationContext(), wantedPermissions) != PackageManager.PERMISSION_GRANTED)
            return;
        // The service moves to the foreground only when a notification creator is set and returns
        // a notification for this call.
        if(mCallNotificationCreator != null) {
            ServiceNotification notification = mCallNotificationCreator.getCallNotification(callInfo);
            if(notification != null) {
                ASLog.d("SipService: startForeground");
                // From API 34 the phone-call foreground service type is passed; older versions use
                // the two-argument call.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(notification.getNotificationId(), notification.getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
                } else {
                    startForeground(notification.getNotificationId(), notification.getNotification());
                }
            }
        }
    }

    /**
     * Gives the job manager at most one worker thread. All access to the current thread and its
     * stop flag is guarded by the class-object lock, which SipJobsThread.run also uses.
     */
    private static class SipJobsThreadManager implements ThreadFactory {

        private SipJobsThread mThread;

        @Override
        public Thread newThread(Runnable runnable) {
            // Locks the same class object that SipJobsThread.run and stopThreads lock, so
            // replacing a thread and its exit check cannot interleave.
            synchronized (SipJobsThreadManager.class) {
                ASLog.d("SipJobsThreadManager: New thread request from JobManager");
                // A thread that has not started yet is reused and only gets a new payload. A
                // started thread is flagged to finish once its current payload returns, and a new
                // thread takes its place.
                if (mThread == null || mThread.getState() != Thread.State.NEW) {
                    ASLog.d("SipJobsThreadManager: New thread request from JobManager: no thread is present");
                    if (mThread != null) {
                        mThread.stopPayload();
                    }
                    mThread = new SipJobsThread();
                } else {
                    ASLog.w("SipJobsThreadManager: New thread request from JobManager: WARNING: new thread is present");
                }
                ASLog.d("SipJobsThreadManager: New thread request from JobManager:setting thread runnable");
                // The payload is set on every request, so a second request before the thread
                // starts replaces the first runnable.
                mThread.setPayload(runnable);
                return mThread;
            }
        }

        void stopThreads() {
            synchronized (SipJobsThreadManager.class) {
                ASLog.d("SipJobsThreadManager: stopping threads, thread is " + mThread);
                // Setting mThread to null makes the next newThread call create a new thread
                // instead of reusing the stopped one.
                if (mThread != null) {
                    mThread.stopPayload();
                }
                mThread = null;
            }
        }

        private static class SipJobsThread extends Thread {

            /**
             * Set from the factory thread and read by the worker, so it is volatile. run clears it
             * after each pass.
             */
            private volatile Runnable mPayload;
            /**
             * Written by stopPayload while the factory holds the class lock, and read by run under
             * the same lock.
             */
            private boolean mIsPayloadStopped = false;

            @Override
            public void run() {
                // The payload runs outside the lock. Afterwards the thread clears it and exits
                // only if it has been flagged to stop; otherwise it loops and runs any new
                // payload.
                while (true) {
                    if (mPayload != null) {
                        ASLog.d("SipJobsThreadManager: SipJobsThreadRunnable: running payload");
                        mPayload.run();
                    }
                    synchronized (SipJobsThreadManager.class) {
                        mPayload = null;
                        if (mIsPayloadStopped) {
                            ASLog.d("SipJobsThreadManager: SipJobsThreadRunnable: finishing");
                            return;
                        }
                    }
                }
            }

            void setPayload(Runnable payload) {
                mPayload = payload;
            }

            void stopPayload() {
                mIsPayloadStopped = true;
            }
        }
    }
}
