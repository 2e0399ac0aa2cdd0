/*
 * Runs a SIP call stack inside an Android Service and exposes it through ISipService and a
 * same-process LocalBinder. Commands such as start, call, hang up, hold and DTMF are wrapped as
 * jobs and queued on a JobManager whose worker threads come from SipJobsThreadManager; state
 * queries such as isStarted or getCallState read the PjSipAdapter directly on the caller's thread.
 * onCreate must run before any command because it builds the JobManager, the Handler, the wake
 * lock and the connectivity receiver that the other methods use. initializeStack builds one Config
 * from the account and app settings and queues it. Connectivity broadcasts are debounced through
 * the Handler before a network-changed job is queued. onCallStarted moves the service to the
 * foreground, and stopping the stack reverses that.
 */
package com.dortevik.android.asl.v2.call

import android.Manifest
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.os.PowerManager
import android.text.TextUtils
import android.util.Log

import com.birbit.android.jobqueue.JobManager
import com.dortevik.android.asl.events.StartSipFailedEvent
import com.dortevik.android.asl.executor.JobRunnable
import com.dortevik.android.asl.executor.WorkerJob
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.converters.ConfigurationConverter
import com.dortevik.android.asl.managers.interfaces.IAccountManager
import com.dortevik.android.asl.managers.interfaces.ILoggerManager
import com.dortevik.android.asl.models.AccountModel
import com.dortevik.android.asl.models.ConfigurationModel
import com.dortevik.android.asl.sip.ISipService
import com.dortevik.android.asl.sip.SipService.Transport
import com.dortevik.android.asl.sip.models.CallInfoContaiter
import com.dortevik.android.asl.utils.ASLog
import com.dortevik.android.asl.utils.CollectionUtils
import com.dortevik.android.asl.utils.JobManagerUtils
import com.dortevik.android.asl.utils.NetworkConnectionHelper
import com.dortevik.android.asl.utils.PermissionsChecker
import com.dortevik.android.asl.utils.SystemUtils
import com.dortevik.android.asl.v2.call.jcc.PjSipAdapter
import com.dortevik.android.asl.v2.call.jcc.PjSipAdapterImpl
import com.dortevik.android.asl.v2.call.jcc.PjSipListenerImpl
import com.dortevik.android.jcc.BaseCodecInfo
import com.dortevik.android.jcc.CallManagerWrapper
import com.dortevik.android.jcc.CodecsSettings
import com.dortevik.android.jcc.Config
import com.dortevik.android.jcc.MediaInfo
import com.dortevik.android.jcc.OpusCodecInfo
import com.dortevik.jcc.types.CLTypes

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ThreadFactory

class SipService : Service(), ISipService, PjSipListenerImpl.OnCallStartedListener {
    /**
     * Key of the parcelable extra; it is only logged in onBind and is never used to configure the
     * stack.
     */
    private val EXTRA_CONFIG = "config"
    /**
     * Milliseconds. Each new connectivity broadcast drops the pending post, so only the last
     * broadcast of a burst reaches the stack.
     */
    private val NETWORK_CHANGED_DELAY = 3000 //3 seconds delay to receive bounds of network event
    /**
     * Transmit level given to Config.txlevel when the device check in getStackConfiguration
     * returns false; EXTRA_TX_LEVEL is used when it returns true.
     */
    private val DEFAULT_TX_LEVEL = 1.0f
    private val EXTRA_TX_LEVEL = 4.0f
    /**
     * Asset name. getBadAudioSignalFilePath copies this asset into cacheDir under the same name.
     */
    private val BAD_AUDIO_SIGNAL = "bad_audio.wav"

    private val JOB_TAG = "SipJob"
    private val JOB_GROUP_ID = "sip_group"
    private var mJobManager: JobManager? = null
    /**
     * Passed as the consumer count to JobManagerUtils.prepareJobManager, together with the
     * single-thread factory below.
     */
    private val SIP_JOBS_MAX_CONSUMERS = 1
    /**
     * Acquired in onCreate and released in onDestroy, so the CPU stays awake for the whole life of
     * the service.
     */
    private var mWakeLock: PowerManager.WakeLock? = null

    /// Network events handling
    private var mNetworkReceiver: BroadcastReceiver? = null

    /// Each Network changed event will cause cancell events requested before.
    private var mPostponedHandler: Handler? = null
    private val mBinder = LocalBinder()
    /**
     * This service is passed in twice. It also implements PjSipListenerImpl.OnCallStartedListener,
     * whose onCallStarted is defined below.
     */
    private val mJccWrapper: PjSipAdapter = PjSipAdapterImpl(this, this)
    /**
     * ThreadFactory handed to the JobManager in onCreate. stopSipService tells its current thread
     * to finish.
     */
    private val mSipJobsThreadsManager = SipJobsThreadManager()

    override fun onCreate() {
        super.onCreate()
        ASLog.d("v2.call.Service onCreate()$this")
        // The online broadcast goes out before the job manager exists, so receivers can learn of
        // the service before any SIP job has run.
        sendOnlineStatusBroadcast(true)
        // Every later mJobManager!! depends on this assignment. A command arriving before onCreate
        // would throw a NullPointerException.
        mJobManager = JobManagerUtils.prepareJobManager(applicationContext, SIP_JOBS_MAX_CONSUMERS, mSipJobsThreadsManager)
        // A Handler built without a Looper binds to the calling thread, which is the main thread
        // for Service.onCreate, so debounced network posts run there.
        mPostponedHandler = Handler()

        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SipService")
        // Acquired with no timeout; the lock is held until release() in onDestroy.
        mWakeLock!!.acquire()
        registerNetworkReceiver()
    }

    override fun onDestroy() {
        ASLog.d("v2.call.Service onDestroy()")
        // This only queues the stop job and flags the worker thread. The stack may still be
        // running when the next lines execute.
        stopSipService()
        // Called directly rather than queued, so it can run before the queued stop job has stopped
        // the stack.
        mJccWrapper.generateFakeDisconnectedState()
        unregisterNetworkReceiver()
        // Pairs with acquire() in onCreate. The !! throws if onCreate never created the lock.
        mWakeLock!!.release()
        sendOnlineStatusBroadcast(false)
        super.onDestroy()
    }

    private fun stopSipService() {
        // A local copy, so the job stops this exact JobManager instance even if the field changes
        // later.
        val existingJobMgr = mJobManager
        existingJobMgr!!.addJobInBackground(createSipJobBuilder()
                .runnable(object : JobRunnable {
                    override fun onJobRun() {
                        stopSipStack()
                        // The JobManager is stopped from inside one of its own jobs, after the
                        // stack has been stopped.
                        existingJobMgr!!.stop()
                        ASLog.d("v2.call.Service call stopSip() completed")
                    }

                    override fun onJobFinish() {

                    }
                })
                .build())
        ASLog.d("v2.call.Service.SipJobsThreadManager: SipService stopSipService(): stopping SIP jobs")
        // stopThreads sets the stop flag on the current worker and drops the reference. That
        // thread leaves its loop after its running payload returns, and a later newThread call
        // builds a fresh one.
        mSipJobsThreadsManager.stopThreads()
    }

    override fun onBind(intent: Intent): IBinder {
        ASLog.d("v2.call.Service.onBind()")
        ASLog.d("v2.call.Service.BIND Intent has config extra: " + intent.hasExtra(EXTRA_CONFIG))
        // getParcelableExtra returns null when the extra is absent, and Kotlin's toString on null
        // yields the text "null", so this line does not throw.
        ASLog.d("v2.call.Service.Intent config is: " + intent.getParcelableExtra<Parcelable>(EXTRA_CONFIG).toString())
        return mBinder
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Runs on the main thread rather than in the queue, so the stack stops even when jobs are
        // still waiting; stopSelf follows inside stopSipStack.
        stopSipStack()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Speakerphone is switched off so it does not stay routed once the task is swiped away.
        audioManager.isSpeakerphoneOn = false
        val logger = ServiceManager.getInstance().getManager("logger") as ILoggerManager
        logger.logCSLEventSystemStop()
        super.onTaskRemoved(rootIntent)
    }
    //////*********************** SipService methods implementation: start *********************//////

    override fun startSip() {
        ASLog.d("v2.call.Service call startSip()")
        mJobManager!!.addJobInBackground(createSipJobBuilder()
                .runnable(object : JobRunnable {
                    override fun onJobRun() {
                        val context = applicationContext
                        // Duplicate-start guard. It is checked inside the job, so it sees the
                        // state left by every earlier queued job.
                        val isStarted = mJccWrapper.isStarted()
                        if (isStarted) {
                            ASLog.w("v2.call.Service Trying to call startSip when CM is already started.")
                            return
                        }
                        // With no current account the job ends silently, and no
                        // StartSipFailedEvent is posted.
                        val accountManager = ServiceManager.getInstance().getManager("account") as IAccountManager
                        val currentAccount = accountManager.currentAccount
                        if (currentAccount != null) {
                            val networkStatus = getCurrentNetworkStatus(context)
                            // getCurrentNetworkStatus maps a null helper result to NOT_REACHABLE,
                            // so an unknown network status also leads to StartSipFailedEvent.
                            if (networkStatus != CLTypes.NetworkStatus.NOT_REACHABLE) {
                                ASLog.d("v2.call.Service. Started network status: " + networkStatus.name)
                                val aslTransport = currentAccount.transport
                                // Throws IllegalArgumentException inside the job for any transport
                                // other than AUTO, TLS or TCP.
                                val transport = getJccTransportFromASL(aslTransport)
                                mJccWrapper.start(transport, networkStatus)
                            } else {
                                ASLog.d("v2.call.Service. Cannot start: network status: " + networkStatus.name)
                                // The failure is reported only through the event bus, because
                                // startSip itself returns before this job runs.
                                ServiceManager.getInstance().eventBus.post(StartSipFailedEvent())
                            }
                        }
                    }

                    override fun onJobFinish() {

                    }
                })
                .build())
    }

    /**
     * The stop is queued behind any earlier jobs. stopSipStack also calls stopSelf, so the service
     * ends once it is unbound.
     */
    override fun stopSip() {
        ASLog.d("v2.call.Service. call stopSip()")
        mJobManager!!.addJobInBackground(createSipJobBuilder()
                .runnable(object : JobRunnable {
                    override fun onJobRun() {
                        stopSipStack()
                        ASLog.d("v2.call.Service. call stopSip() completed")
                    }

                    override fun onJobFinish() {

                    }
                })
                .build())
    }

    /**
     * Reads the adapter on the caller's thread. A startSip that is still queued is not waited for,
     * so this can return false right after startSip.
     */
    override fun isStarted(): Boolean {
        ASLog.d("v2.call.Service call isStarted()")
        val isStarted = mJccWrapper.isStarted()
        ASLog.d("v2.call.Service call isStarted: $isStarted")
        return isStarted
    }

    override fun isRegistered(): Boolean {
        ASLog.d("v2.call.Service call isRegistered()")
        var isRegistered = false
        // The && short-circuits, so isRegistered is only asked of the adapter when the stack is
        // started.
        if (mJccWrapper.isStarted() && mJccWrapper.isRegistered()) {
            isRegistered = true
        }
        ASLog.d("v2.call.Service call isRegistered: $isRegistered")
        return isRegistered
    }

    /**
     * The true result only means the job was queued. If a call is already active when the job
     * runs, makeCall is skipped with only a log line.
     */
    override fun makeCall(number: String, isAnonymous: Boolean): Boolean {
        mJobManager!!.addJobInBackground(createSipJobBuilder()
                .runnable(object : JobRunnable {
                    override fun onJobRun() {
                        // Checked inside the job, so a hangup queued earlier is already applied
                        // when this is read.
                        val hasActiveCall = mJccWrapper.hasActiveCall()
                        Log.e("JCC", "Has active call in makeCall: " + hasActiveCall)
                        if (!hasActiveCall) {
                            Log.e("JCC", "v2.call.Service calling make call")
                            mJccWrapper.makeCall(number, isAnonymous)
                        }
                        ASLog.d("v2.call.Service call makeCall() completed")
                    }

                    override fun onJobFinish() {

                    }
                })
                .build())
        // Writes a battery event only when SystemUtils.isDebugOrAlpha() is true; see
        // logCLBatteryState.
        logCLBatteryState("v2.call.Service call is started")
        return true
    }

    override fun hangupCall(isDecline: Boolean) {
        ASLog.d("v2.call.Service call hangupCall($isDecline)")
        // As with the other call controls, the caller returns before the adapter acts; onJobFinish
        // is empty, so no result or error comes back.
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.hangUp(isDecline)
                ASLog.d("v2.call.Service call hangupCall() completed")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    override fun answerCall() {
        ASLog.d("v2.call.Service call answerCall()")
        mJobManager!!.addJobInBackground(createSipJobBuilder()
                .runnable(object : JobRunnable {
                    override fun onJobRun() {
                        mJccWrapper.answer()
                        ASLog.d("v2.call.Service call answerCall() completed")
                    }

                    override fun onJobFinish() {

                    }
                })
                .build())
        // The same battery log as makeCall, written right after the answer job is queued.
        logCLBatteryState("v2.call.Service call is started")
    }

    override fun holdCall() {
        ASLog.d("v2.call.Service call holdCall()")
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.hold()
                ASLog.d("v2.call.Service call holdCall() completed")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    override fun resumeCall() {
        ASLog.d("v2.call.Service call resumeCall()")
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.unhold()
                ASLog.d("v2.call.Service call resumeCall() completed")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    override fun isOnHold(): Boolean {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun hasActiveCall(): Boolean {
        ASLog.d("v2.call.Service call hasActiveCall()")
        var hasActiveCall = false
        // The same gate as isRegistered: the adapter is asked about active calls only once the
        // stack is started.
        if (mJccWrapper.isStarted() && mJccWrapper.hasActiveCall()) {
            hasActiveCall = true
        }
        ASLog.d("v2.call.Service call hasActiveCall: $hasActiveCall")
        return hasActiveCall
    }

    override fun muteMicrophone(isMute: Boolean) {
        ASLog.d("v2.call.Service call muteMicrophone($isMute)")
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.mute(isMute)
                ASLog.d("v2.call.Service call muteMicrophone() completed")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    override fun sendDtmf(keyCode: Int) {
        ASLog.d("v2.call.Service call sendDtmf($keyCode)")
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.sendDtmf(keyCode)
                ASLog.d("v2.call.Service call sendDtmf() completed $keyCode")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    override fun transferCallToExtension(phoneNumber: String) {
        ASLog.d("v2.call.Service call transferCallToExtension($phoneNumber)")
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.transferToExtension(phoneNumber)
                ASLog.d("v2.call.Service call transferExtRunnable() completed")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    override fun changeTransport(transportValue: Int) {
        // Conversion happens on the caller's thread, so an unsupported transport value throws to
        // the caller here instead of failing inside the job.
        val aslTransport = Transport.fromValue(transportValue)
        ASLog.d("v2.call.Service call changeTransport(" + aslTransport.name + ":" + aslTransport.ordinal + ")")
        val transport = getJccTransportFromASL(aslTransport)
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.changeTransport(transport)
                ASLog.d("v2.call.Service call changeTransport() completed")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    override fun setSoundDeviceEnabled(enabled: Boolean) {
        ASLog.d("v2.call.Service call setSoundDeviceEnabled($enabled);")
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.setSoundDeviceEnabled(enabled)
                ASLog.d("v2.call.Service call setSoundDeviceEnabled() completed")
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    /**
     * This getter and the ones after it read the adapter directly without queueing, so they
     * reflect the state at the moment of the call and may return null.
     */
    override fun getRemoteDtmf(): String? {
        return mJccWrapper.remoteDtmf
    }

    override fun getCallIncomingPacketLoss(): Double {
        return mJccWrapper.callIncomingPacketLoss
    }

    override fun getCurrentCodecName(): String? {
        return mJccWrapper.currentCodecName
    }

    override fun getCallStatistics(): String? {
        ASLog.d("v2.call.Service call getCallStatistics()")
        return mJccWrapper.callStatistics
    }

    override fun getLastMediaState(): MediaInfo? {
        return mJccWrapper.lastMediaState
    }

    override fun getCallState(): CallInfoContaiter? {
        return mJccWrapper.callState
    }

    override fun getLastCallInfo(): CallInfoContaiter? {
        return mJccWrapper.lastCallInfo
    }

    /**
     * Stored for onCallStarted. While it is null, no foreground notification is ever started.
     */
    override fun setCallNotificationCreator(notificationCreator: ISipService.NotificationCreator?) {
        mCallNotificationCreator = notificationCreator
    }

    private fun getCurrentNetworkStatus(context: Context): CLTypes.NetworkStatus {
        val networkStatus = NetworkConnectionHelper.getNetworkStatus(context)
        // A null status from the helper is treated as NOT_REACHABLE, so callers always receive a
        // non-null value.
        return networkStatus ?: CLTypes.NetworkStatus.NOT_REACHABLE
    }

    private fun onNetworkChanged(networkStatus: CLTypes.NetworkStatus) {
        //Skip the job if the stack is not started.
        val onNetworkChangedRunnable: JobRunnable = object : JobRunnable {
            // The started check runs when the job executes, not when the broadcast arrives. A
            // stack stopped within the 3 s delay therefore gets no network update.
            override fun onJobRun() {
                if (!mJccWrapper.isStarted()) {
                    return
                }
                // A NOT_REACHABLE status is passed to the adapter as REACHABLE_VIA_WWAN; every
                // other status is passed unchanged.
                if (networkStatus == CLTypes.NetworkStatus.NOT_REACHABLE) {
                    mJccWrapper.onNetworkChanged(CLTypes.NetworkStatus.REACHABLE_VIA_WWAN)
                } else {
                    mJccWrapper.onNetworkChanged(networkStatus)
                }
            }

            override fun onJobFinish() {

            }
        }

        //Remove previous delayed network call
        mPostponedHandler!!.removeCallbacksAndMessages(null)
        // The posted Runnable only enqueues the job, so the adapter call still runs on the SIP
        // worker thread in queue order.
        val delayedCall = Runnable {
            mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(onNetworkChangedRunnable).build())
        }
        // For example, broadcasts at 0 ms and 1000 ms: the second removes the first post, so a
        // single job is queued at about 4000 ms.
        mPostponedHandler!!.postDelayed(delayedCall, NETWORK_CHANGED_DELAY.toLong())
    }

    private fun stopSipStackInternal() {
        // Stops the adapter only if it is running. The foreground state set in onCallStarted is
        // cleared in either case, and the notification is removed.
        if (mJccWrapper.isStarted()) {
            mJccWrapper.stop()
        }
        stopForeground(true)
    }

    private fun stopSipStack() {
        stopSipStackInternal()
        // stopSelf() stops the service regardless of start id; the service is destroyed once no
        // client is bound.
        stopSelf()
    }

    private fun stopSipStack(serviceStartId: Int) {
        stopSipStackInternal()
        // stopSelf(startId) stops the service only if startId belongs to the most recent start
        // request.
        stopSelf(serviceStartId)
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() {
        /**
         * Returns the enclosing service itself, so clients call its methods directly.
         */
        val service: SipService
            get() =// Return this instance so clients can call public methods
                this@SipService
    }

    /////////*********************** end: SipService methods implementation ********************////////////////////
    ///////********************************* Network events handling ********************//////////////

    private fun registerNetworkReceiver() {
        ASLog.d("v2.call.Service. Registering network receiver.")
        // A new receiver is created on each registration, and unregisterNetworkReceiver removes
        // the one held in this field.
        mNetworkReceiver = NetworkStatusReceiver()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mNetworkReceiver, intentFilter, Context.RECEIVER_EXPORTED)
    }

    private fun unregisterNetworkReceiver() {
        ASLog.d("v2.call.Service. Unregistering network receiver.")
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        unregisterReceiver(mNetworkReceiver)
    }

    inner class NetworkStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ASLog.d("v2.call.Service. Connectivity intent has been received.")
            // Registering for this sticky action delivers the current state at once. That first
            // delivery is skipped, so registration in onCreate does not queue a network change.
            if (isInitialStickyBroadcast) {
                ASLog.d("v2.call.Service. This intent is sticky... Ignore it.")
                return
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                ASLog.d("v2.call.Service. Connectivity action received.")
                // The status is read fresh from the helper rather than from the intent's extras.
                val networkStatus = getCurrentNetworkStatus(context)
                ASLog.d("v2.call.Service. Sending network changed event to JCC: " + networkStatus.name)
                onNetworkChanged(networkStatus)
            }
        }
    }

    /////////////*********************** end: Network events handling ********************//////////////

    // Supplies JobManager with a single reusable worker thread for SIP jobs.
    private class SipJobsThreadManager : ThreadFactory {
        private class SipJobsThread : Thread() {
            /**
             * Volatile because newThread writes it on the JobManager's thread while the worker
             * loop reads it.
             */
            @Volatile
            private var mPayload: Runnable? = null
            /**
             * Read only under the class-level lock in run, and set only from newThread and
             * stopThreads while they hold that same lock, so the lock provides its visibility.
             */
            private var mIsPayloadStopped = false
            /**
             * Runs the current payload, then under the shared lock clears it and checks the stop
             * flag. The thread leaves the loop only once it has been told to stop (by stopThreads, or
             * when a newer thread replaces it), and never while a payload is still running.
             */
            override fun run() {
                while (true) {
                    // Taken as a local snapshot, so a concurrent setPayload cannot change the
                    // Runnable between the null check and run().
                    val payload = mPayload
                    if (payload != null) {
                        ASLog.d("v2.call.Service.SipJobsThreadManager: SipJobsThreadRunnable: running payload")
                        payload.run()
                    }

                    //Synchronize here to be sure mPayload field restart will not be interleaved with other
// operations on this field.
                    synchronized(SipJobsThreadManager::class.java) {
                        mPayload = null
                        if (mIsPayloadStopped) {
                            ASLog.d("v2.call.Service.SipJobsThreadManager: SipJobsThreadRunnable: finishing")
                            break
                        }
                    }
                }
            }

            fun setPayload(payload: Runnable) {
                mPayload = payload
            }

            fun stopPayload() {
                mIsPayloadStopped = true
            }
        }

        /**
         * The newest thread handed out. Older threads get the stop flag and are no longer
         * referenced here.
         */
        private var mThread: SipJobsThread? = null
        /**
         * A request returns the same thread object while it has not been started, and only
         * replaces its payload. Once it has been started, it is told to finish and a new thread
         * is built. Only the newest SipJobsThread receives payloads.
         */
        override fun newThread(payload: Runnable): Thread {
            synchronized(SipJobsThreadManager::class.java) {
                ASLog.d("v2.call.Service.SipJobsThreadManager: New thread request from JobManager")
                // State NEW means start() has not been called. For example, two requests before
                // start return the same object, and the second payload replaces the first.
                if (mThread == null || mThread!!.state != Thread.State.NEW) {
                    ASLog.d("v2.call.Service.SipJobsThreadManager: New thread request from JobManager: no thread is present")
                    // A started thread is flagged to stop; it finishes its current payload and
                    // then leaves its loop.
                    mThread?.stopPayload()
                    mThread = SipJobsThread()
                } else {
                    ASLog.w("v2.call.Service.SipJobsThreadManager: New thread request from JobManager: WARNING: new thread is present")
                }
                ASLog.d("v2.call.Service.SipJobsThreadManager: New thread request from JobManager:setting thread runnable")
                mThread!!.setPayload(payload)
                // Returned unstarted; the JobManager is the one that starts it.
                return mThread!!
            }
        }

        fun stopThreads() {
            synchronized(SipJobsThreadManager::class.java) {
                ASLog.d("v2.call.Service.SipJobsThreadManager: stopping threads, thread is $mThread")
                if (mThread != null) {
                    mThread!!.stopPayload()
                }
                // Cleared so that the next newThread call always builds a fresh thread instead of
                // reusing a stopped one.
                mThread = null
            }
        }
    }

    ////////// **************** JCC initialisation: start *************************//////////
    private fun getJccTransportFromASL(aslTransport: Transport): CallManagerWrapper.Transport {
        val transport: CallManagerWrapper.Transport
        // Only the AUTO, TLS and TCP values are mapped. Any other Transport value throws
        // IllegalArgumentException.
        transport = when (aslTransport) {
            Transport.AUTO -> CallManagerWrapper.Transport.AUTO
            Transport.TLS -> CallManagerWrapper.Transport.TLS
            Transport.TCP -> CallManagerWrapper.Transport.TCP
            else -> throw IllegalArgumentException("Unsupported transport! " + aslTransport.name)
        }
        return transport
    }

    /**
     * Method used in initial SIP stack configuration.
     *
     */
    fun initializeStack(context: Context, account: AccountModel, appConfig: ConfigurationModel) {
        // Runs at most once: after the first call, later calls are ignored even with a different
        // account or config, because nothing in this class clears mStackConfiguration.
        if (mStackConfiguration != null) {
            return
        }
        // Built on the caller's thread, including the asset copy in getBadAudioSignalFilePath. If
        // it throws, mStackConfiguration stays null and a later call can retry.
        val configuration = getStackConfiguration(context, appConfig, account)
        mStackConfiguration = configuration
        mJobManager!!.addJobInBackground(createSipJobBuilder().runnable(object : JobRunnable {
            override fun onJobRun() {
                mJccWrapper.setConfiguration(configuration)
                // NetworkChanged is called after setting the configuration.
                mJccWrapper.onNetworkChanged(getCurrentNetworkStatus(getApplicationContext()))
            }

            override fun onJobFinish() {

            }
        })
                .build())
    }

    /**
     * Volatile because it is written by whichever thread calls initializeStack and then checked by
     * later callers on other threads.
     */
    @Volatile
    private var mStackConfiguration: Config? = null
    private fun getStackConfiguration(context: Context,
                                      appConfig: ConfigurationModel,
                                      currentAccount: AccountModel): Config {
        val serviceConfig = ServiceManager.getInstance().config
        var flLocation = currentAccount.host
        val sipRealm = currentAccount.sipRealm
        // The initial value is overwritten in both branches below.
        var flServer: String? = ""
        // With host "h" and realm "r": MOBILE gives sipServer "h" and domain "h"; any other config
        // gives sipServer "r" and domain "h", and domain falls back to "r" when the host is null
        // or empty.
        if (serviceConfig == ServiceManager.ServiceConfig.MOBILE) {
            flLocation = currentAccount.host
            flServer = flLocation
        } else {
            flServer = currentAccount.host
            if (TextUtils.isEmpty(flServer)) {
                flServer = sipRealm
            }
            flLocation = sipRealm
        }
        val result = Config()
        result.badAudioFilePath = getBadAudioSignalFilePath(context)
        result.setCallRecordingEnabled(appConfig.isCallRecEnabled)
        result.certFile = "" //Always skip Cert. used in stack
        result.keyFile = ""  //Always skip Key. Used in stack
        result.displayName = currentAccount.login
        result.sipServer = flLocation
        result.domain = flServer
        result.realm = sipRealm
        val stunAddresses = appConfig.stunServerAddresses
        // STUN addresses and their count are set only for a non-empty list; otherwise the Config
        // keeps its own defaults. The DNS block below follows the same rule.
        if (!CollectionUtils.isNullOrEmpty(stunAddresses)) {
            result.stunServerAddresses = stunAddresses
            result.stunServersCount = stunAddresses.size
        }
        val dnsServerAddresses = appConfig.dnsServerAddresses
        if (!CollectionUtils.isNullOrEmpty(dnsServerAddresses)) {
            result.dnsServerAddresses = dnsServerAddresses
            result.dnsServersCount = dnsServerAddresses.size
        }
        result.userName = currentAccount.sipLogin
        result.password = currentAccount.sipPassword
        result.pjsipLogLevel = appConfig.logLevel
        result.sipUserAgent = SystemUtils.getUserAgent(context)
        result.codecsSettings = createCodecsSettings(appConfig)
        result.setPureVoiceEnabled(appConfig.isPureVoiceEnabled)
        result.srtpMode = ConfigurationConverter.getSrtpMode(appConfig.srtpMode)
        result.internationalPrefix = appConfig.internationalPrefix
        result.currentCountryCode = appConfig.currentCountryCode
        result.anonymousNumberPrefix = appConfig.anonymousNumberPrefix

        //Nexus 5 devices get the extra TX level, other devices the default one
        val txLevel = if (SystemUtils.isNexus5()) {
            ASLog.d("v2.call.Service. Use extra TX level.")
            EXTRA_TX_LEVEL
        } else {
            ASLog.d("v2.call.Service. Use default TX level.")
            DEFAULT_TX_LEVEL
        }
        result.txlevel = txLevel

        // The run block only scopes this one assignment and has no other effect.
        run {
            result.workableDirPath = SystemUtils.getExternalAppDirectoryPath(context)
        }
        //SetTransport to stack config, update stack configuration settings
        val aslTransport = currentAccount.transport
        // May throw IllegalArgumentException, which leaves initializeStack without a stored
        // configuration.
        val jccTransport = getJccTransportFromASL(aslTransport)
        result.transport = jccTransport
        return result
    }

    private fun getBadAudioSignalFilePath(context: Context): String {
        // The asset is copied from the APK only when the cached file is missing, so later calls
        // reuse the existing copy.
        val audioFile = File(context.cacheDir.toString() + "/" + BAD_AUDIO_SIGNAL)
        if (!audioFile.exists()) {
            val `is`: InputStream
            try {
                `is` = context.assets.open(BAD_AUDIO_SIGNAL)
                // The buffer is sized from available() and filled with one read() call.
                val size = `is`.available()
                val buffer = ByteArray(size)
                val readSize = `is`.read(buffer)
                `is`.close()
                // When read returns 0 or -1, nothing is written, so no file exists and the method
                // returns an empty path.
                if (readSize > 0) {
                    val fileOutputStream = FileOutputStream(audioFile)
                    fileOutputStream.write(buffer)
                    fileOutputStream.close()
                }
            } catch (ex: IOException) {
                ASLog.d("v2.call.Service. " + "getBadAudioWavFilePath, Can't open file: ".plus(BAD_AUDIO_SIGNAL)
                        .toString() + " : " + ex.message)
            }
        }
        // Config.badAudioFilePath receives an empty string whenever the cached file is absent.
        var filePath = ""
        if (audioFile.exists()) {
            filePath = audioFile.absolutePath
        }
        ASLog.d("getBadAudioWavFilePath, file path: $filePath")
        return filePath
    }

    /**
     * Each of G711, G722 and Opus gets its mode via ConfigurationConverter.getCodecMode and its
     * order from the app config; Opus also gets its tuning fields.
     */
    private fun createCodecsSettings(appConfig: ConfigurationModel): CodecsSettings {
        val codecsSettings = CodecsSettings()

        //G711
        val g711Mode = ConfigurationConverter.getCodecMode(appConfig.g711Mode)
        val g711Order = appConfig.g711Order
        val g711CodecInfo = BaseCodecInfo(g711Mode, g711Order)
        codecsSettings.setG711(g711CodecInfo)

        //G722
        val g722Mode = ConfigurationConverter.getCodecMode(appConfig.g722Mode)
        val g722Order = appConfig.g722Order
        val g722CodecInfo = BaseCodecInfo(g722Mode, g722Order)
        codecsSettings.setG722(g722CodecInfo)

        //Opus
        val opusCodecInfo = OpusCodecInfo()
        val opusMode = ConfigurationConverter.getCodecMode(appConfig.opusMode)
        val opusOrder = appConfig.opusOrder
        val baseOpusCodecInfo = BaseCodecInfo(opusMode, opusOrder)
        opusCodecInfo.setBaseCodecInfo(baseOpusCodecInfo)
        opusCodecInfo.bitRate = appConfig.opusBitRate
        opusCodecInfo.sampleRate = appConfig.opusSampleRate
        opusCodecInfo.complexity = appConfig.opusComplexity
        opusCodecInfo.isCbrEnabled = appConfig.isOpusCbrEnabled
        opusCodecInfo.isVadEnabled = appConfig.isOpusVadEnabled
        opusCodecInfo.isPlcEnabled = appConfig.isOpusPlcEnabled
        codecsSettings.setOpus(opusCodecInfo)
        return codecsSettings
    }

    private fun logCLBatteryState(eventName: String?) {
        // Battery logging is limited to builds for which SystemUtils.isDebugOrAlpha() is true.
        if (SystemUtils.isDebugOrAlpha()) {
            val logger = ServiceManager.getInstance().getManager("logger") as ILoggerManager
            logger.logCSLEventRuntimeBatteryLevel(eventName)
        }
    } ///////////// *********************** end: JCC initialisation ********************* ////////////

    // ************* Notification Creator: start ***********
    private var mCallNotificationCreator: ISipService.NotificationCreator? = null
    /**
     * Every SIP job shares JOB_TAG and JOB_GROUP_ID. JobManager runs jobs of one group one at a
     * time, in order.
     */
    private fun createSipJobBuilder(): WorkerJob.Builder {
        return WorkerJob.Builder.networkBuilder()
                .tags(JOB_TAG)
                .groupId(JOB_GROUP_ID)
    }

    /**
     * Listener callback from the adapter. It does not go through the job queue.
     */
    override fun onCallStarted(callInfo: CallInfoContaiter?) {
        ASLog.d("v2.call.Service: onCallStarted")
        val permissionsToCheck = arrayOf<String?>(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE)
        // If the combined check for RECORD_AUDIO and READ_PHONE_STATE is not GRANTED, the service
        // is not moved to the foreground.
        if (PermissionsChecker.checkSelfPermission(applicationContext,
                        permissionsToCheck)
                != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // If there is no creator, or the creator returns a null notification, startForeground is
        // not called.
        mCallNotificationCreator?.let { callNotificationCreator ->
            callNotificationCreator.getCallNotification(callInfo)?.let { callNotification ->
                ASLog.d("v2.call.Service: startForeground")
                // Foreground state lasts until stopForeground(true) in stopSipStackInternal.
                startForeground(callNotification.notificationId, callNotification.notification)
            }
        }
    }
    // ************* end: Notification Creator ***********

    private fun sendOnlineStatusBroadcast(isOnline: Boolean) {
        // Broadcast with is_online true from onCreate and false from onDestroy.
        val onlineStatusBroadcast = Intent("com.dortevik.mobile2.ONLINE_STATE_CHANGED")
        onlineStatusBroadcast.putExtra("is_online", isOnline)
        onlineStatusBroadcast.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sendBroadcast(onlineStatusBroadcast)
    }
}
