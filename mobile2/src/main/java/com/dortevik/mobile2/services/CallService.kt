/*
 * Keeps a foreground service running while SIP calls are active, showing a notification for the
 * first active call and refreshing it when the chosen call changes state. In onCreate, if
 * microphone permission is granted and the SIP kit reports active calls, an IO coroutine starts
 * the foreground notification and then collects the call list flow. The network callback is
 * registered whether or not permission is granted. Every start command makes sure one end-call
 * collector is running, and that collector tears the service down. onDestroy unregisters the
 * callback and cancels the shared scope, which stops every collector launched from it.
 */
package com.dortevik.mobile2.services

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.IBinder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.notification.NotificationHelper
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.oomakitwrapper.sipkit.HoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallService : Service() {

    private val sipKit = CoreKitHolder.coreKit.sipKit
    /**
     * Single scope shared by the call list and end-call collectors, so cancelling it in onDestroy
     * ends both.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private var endCallJob: Job? = null
    /**
     * Last state the notification was refreshed for; starting at NEW means the first state other
     * than NEW triggers a refresh.
     */
    private var currentCallState = CallState.NEW
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    private lateinit var activeCallNotification: Notification
    /**
     * Assigned only in the permission branch of onCreate, and the call list subscription that
     * reads it is started only from that same branch.
     */
    private lateinit var notificationHelper: NotificationHelper

    override fun onCreate() {
        super.onCreate()


        // Must be assigned before registerNetworkChangeCallback runs at the end of onCreate,
        // because that method reads this lateinit field.
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (ActivityPermissionHelper.hasPermissions(
                this,
                Permissions.Microphone.permissions
            )
        ) {
            notificationHelper = NotificationHelper.getInstance()

            val activeCalls = sipKit.getActiveCalls()
            // A null or empty list skips both the foreground notification and the call list
            // subscription.
            if (!activeCalls.isNullOrEmpty()) {
                coroutineScope.launch {

                    activeCallNotification =
                        notificationHelper.createActiveCallNotification(activeCalls[0])

                    // ID 104 is the same ID that stopServiceAndCancelNotification cancels.
                    startForeground(104, activeCallNotification)

                    subscribeOomaCallList()
                }
            }
        }

        registerNetworkChangeCallback()
    }

    private lateinit var connectivityManager: ConnectivityManager

    private val networkCallbacks = object : ConnectivityManager.NetworkCallback() {

        var updateNetworkJob: Deferred<Unit>? = null
        // Makes restartJob skip the first event, which for a network already matching at
        // registration arrives right after registering.
        var ignore = true

        // Waits for the given delay, then reports true to the SIP kit if any active network
        // exists, even one without internet capability, and false if there is none.
        private fun updateNetworkDelayedTask(delay: Long) =
            CoroutineScope(Dispatchers.IO).async {
                delay(delay)
                connectivityManager.activeNetwork?.let { activeNetwork ->
                    var logMessage: String
                    connectivityManager.getNetworkCapabilities(activeNetwork).apply {
                        // If capabilities are null, internet prints false but cellular and wifi
                        // print null, because only internet has an elvis fallback.
                        logMessage = "Network changed, UPDATED network: {" +
                                "internet : ${
                                    this?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                        ?: false
                                }, " +
                                "cellular : ${this?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)}, " +
                                "wifi : ${this?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)}" +
                                "}"
                    }
                    cslLogs.mandatoryLog(
                        logMessage,
                        "Call Service", FileInfo.info.first, FileInfo.info.second
                    )
                    updateCallKitNetwork(true)
                } ?: run {
                    val logMessage = "Network changed, UPDATED network: null"
                    cslLogs.mandatoryLog(
                        logMessage,
                        "Call Service", FileInfo.info.first, FileInfo.info.second
                    )
                    updateCallKitNetwork(false)
                }
            }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            cslLogs.debugLog(
                "Network changed, onAvailable",
                "Call Service", FileInfo.info.first, FileInfo.info.second
            )
            restartJob()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            cslLogs.debugLog(
                "Network changed, onLost",
                "Call Service", FileInfo.info.first, FileInfo.info.second
            )
            restartJob()
        }

        // Job used to ignore multiple calls to callbacks onAvailable and onLost
        private fun restartJob() {
            // ignore the first call.
            if (ignore) {
                ignore = false
                return
            }
            // Cancelling the pending task debounces bursts. For example, onLost at 0 s and
            // onAvailable at 1 s produce a single check at about 4 s.
            updateNetworkJob?.cancel()
            updateNetworkJob = updateNetworkDelayedTask(MS_NETWORK_CHECK_DELAY)
        }

        // Update CallKit network variables
        fun updateCallKitNetwork(isConnected: Boolean) {
            sipKit.networkChanged(isConnected)
        }

    }

    // Subscribe to network changes
    private fun registerNetworkChangeCallback() {
        // A network matches only with both internet and validated capabilities, on any one of the
        // cellular, wifi or ethernet transports.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build(),
            networkCallbacks
        )
    }

    // Unsubscribe from network changes
    private fun unregisterNetworkChangeCallback() {
        connectivityManager.unregisterNetworkCallback(networkCallbacks)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // This is safe to call on every start because subscribeEndCall returns early while its
        // collector is still active.
        subscribeEndCall()

        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    private fun stopServiceAndCancelNotification() {
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        stopSelf()
        cslLogs.debugLog(
            "Cancel Notification",
            "Call Service", FileInfo.info.first, FileInfo.info.second
        )
        FirebaseLogging.debugLog("Cancel Notification",FileInfo.info.third)
        // Cancels ID 104 directly, in addition to removing the foreground notification.
        CommonUtils.cancelNotification(applicationContext, 104)
    }

    override fun stopService(name: Intent?): Boolean {
        super.stopService(name)

        // Returns true whatever the superclass result was.
        stopServiceAndCancelNotification()

        return true
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun subscribeOomaCallList() {
        coroutineScope.launch {
            sipKit.oomaCallListFlow.collect { newCallList ->
                onCallListUpdated(newCallList)
            }
        }
    }

    private fun subscribeEndCall() {
        // Prevents duplicate collectors, since onStartCommand can run many times.
        if (endCallJob?.isActive == true) return
        endCallJob = coroutineScope.launch {
            sipKit.endCallFlow.collect {
                stopServiceAndCancelNotification()
            }
        }
    }

    private fun onCallListUpdated(callList: List<CallInfo>) {
        // A single call is used as is; otherwise the last unheld call wins. For example, with [A
        // held, B unheld, C unheld], C is chosen; if every call is held, the result is null and
        // nothing happens.
        val activeCall: CallInfo? =
            if (callList.size == 1) callList[0] else callList.filter { it.holdState === HoldState.UNHOLD }
                .lastOrNull()
        activeCall?.let {
            if (activeCall.callState !== CallState.NEW) {
                coroutineScope.launch {
                    // Refreshes only on a state change, so two consecutive lists with the same
                    // state cause just one notification update.
                    if (currentCallState !== activeCall.callState) {
                        notificationHelper.updateActiveCallNotification(it.callId)

                        currentCallState = activeCall.callState
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterNetworkChangeCallback()
        coroutineScope.cancel()
    }

}
