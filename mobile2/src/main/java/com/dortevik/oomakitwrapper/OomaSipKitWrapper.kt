/*
 * Bridges Android Telecom and a native SIP call manager for the app's calls, and publishes call
 * events to observers through shared flows. Outgoing and incoming requests first run initialise,
 * which lazily builds the call manager on a single-thread dispatcher and then asks the
 * TelephonyCallManager to place the call. Telecom's callbacks come back through
 * connectionListener, and SIP state changes come back through callListener; both drive the other
 * side. The callId, currentCallState and droppedCallList fields are shared between those paths.
 * setupTelecom must run before any call, because telephonyCallManager is lateinit.
 */
package com.dortevik.oomakitwrapper

import android.os.SystemClock
import android.telecom.CallAudioState
import android.telecom.Connection
import com.dortevik.oomakitwrapper.sipkit.AccountData
import com.dortevik.oomakitwrapper.sipkit.CallAudioRoute
import com.dortevik.oomakitwrapper.sipkit.CallConnectionState
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallListener
import com.dortevik.oomakitwrapper.sipkit.CallManagerListener
import com.dortevik.oomakitwrapper.sipkit.CallManagerWrapper
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.oomakitwrapper.sipkit.CallType
import com.dortevik.oomakitwrapper.sipkit.ConnectionListener
import com.dortevik.oomakitwrapper.sipkit.DisconnectType
import com.dortevik.oomakitwrapper.sipkit.EndCallReason
import com.dortevik.oomakitwrapper.sipkit.HoldState
import com.dortevik.oomakitwrapper.sipkit.OomaNativeSipKit
import com.dortevik.oomakitwrapper.sipkit.TelephonyCallManager
import com.dortevik.oomakitwrapper.sipkit.VoiceQuality
import com.dortevik.oomakitwrapper.sipkit.impl.CallManagerWrapperImpl
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class OomaSipKitWrapper : OomaSipKit {
    private var callManager: CallManagerWrapper? = null
    /**
     * Last SIP state seen by onCallState, so the call list is republished only when the state
     * actually changes.
     */
    internal var currentCallState: CallState = CallState.INVALID
    /**
     * Calls hung up locally through endCall; onCallDisconnected checks it to avoid processing the
     * same disconnect a second time.
     */
    private val droppedCallList: MutableList<CallInfo> = mutableListOf()
    internal lateinit var telephonyCallManager: TelephonyCallManager
    /**
     * Overwritten by each state callback and by each new call, so it holds the most recently
     * touched call; setAudioRoute applies routes to it.
     */
    internal lateinit var callId: String
    /**
     * SIP-side id of the pending incoming call, saved by handleIncomingCall and handed to the call
     * manager in processIncomingVoipCall.
     */
    private lateinit var callKitCallId: String
    /**
     * With no replay or buffer, an emit waits for current collectors and does nothing if none are
     * collecting, so late subscribers miss earlier events.
     */
    override val incomingCallFlow = MutableSharedFlow<CallInfo>()
    override val callStartedFlow = MutableSharedFlow<Boolean>()
    override val onAnswerCallFlow = MutableSharedFlow<CallInfo>()
    override val endCallFlow = MutableSharedFlow<Pair<Int, CallType>>()
    override val disconnectedIncomingCallFlow = MutableSharedFlow<Boolean>()
    override val failedCallFlow = MutableSharedFlow<CallState>()
    override val audioRouteFlow = MutableSharedFlow<CallAudioRoute>()
    override val oomaCallListFlow = MutableSharedFlow<List<CallInfo>>()
    /**
     * One thread, so initialise and release run strictly in submission order and never overlap.
     */
    private val sipKitDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override val connectionListener: ConnectionListener = object : ConnectionListener {
        override fun onShowIncomingCallUi(callId: String, number: String) {
            val callInfo = callManager?.getCallInfo(callId)
            // Emissions go to a fresh IO coroutine so the Telecom callback returns without waiting
            // on collectors.
            CoroutineScope(Dispatchers.IO).launch {
                callInfo?.let { incomingCallFlow.emit(it) }
            }
        }

        override fun onAnswer(callId: String) {
            val call = getCallInfo(callId)
            call?.let {
                // Marks the Telecom connection active before observers hear of the answer.
                telephonyCallManager.setCallConnectionState(callId, CallConnectionState.ACTIVE)
                CoroutineScope(Dispatchers.IO).launch {
                    onAnswerCallFlow.emit(it)
                }
            }
        }

        override fun onHold(callId: String) {
            val callInfo = callManager?.getCallInfo(callId)
            callInfo?.let { holdCall(it.sipCallId) }
        }

        override fun onUnhold(callId: String) {
            val callInfo = callManager?.getCallInfo(callId)
            callInfo?.let { unHoldCall(it.sipCallId) }
        }

        override fun onDisconnect(callId: String, disconnectType: DisconnectType) {
            val callInfo = callManager?.getCallInfo(callId)
            callInfo?.let { endCall(it) }
        }

        override fun onCallAudioStateChanged(callId: String, state: CallAudioState?) {
            CoroutineScope(Dispatchers.IO).launch {
                // Converts Telecom's route integer to the app's route enum, for example a speaker
                // route becomes ROUTE_SPEAKER.
                val audioRoute = getAudioRouteState(state?.route!!)
                audioRouteFlow.emit(audioRoute)
            }
        }
    }

    override fun setupTelecom(telephonyCallManager: TelephonyCallManager) {
        this.telephonyCallManager = telephonyCallManager
    }

    private fun initialise(onInitialized: () -> Unit) {
        // The listeners and the manager are built on sipKitDispatcher; onInitialized runs on that
        // same thread after setup, whether or not a manager already existed.
        CoroutineScope(sipKitDispatcher).launch {
            val callManagerListener = object : CallManagerListener {
                override fun onRegState(registered: Boolean, errorCode: Int, errorDescription: String?) { }
                override fun onNewIncomingCall(
                    callId: String?,
                    phoneNumber: String?,
                    callerName: String?,
                    sipInceptionNum: String?,
                ) { }
            }

            val callListener = object : CallListener {
                // Every reported call first becomes the current callId, then its state picks the
                // handler.
                override fun onCallState(call: CallInfo) {
                    callId = call.callId
                    when (call.callState) {
                        CallState.NEW -> {
                            onCallNew(call)
                        }
                        CallState.CONNECTING -> {
                            onCallConnecting()
                        }
                        CallState.PENDING_CONNECTED -> {
                            onCallPendingConnected(call.callId)
                        }
                        CallState.CONNECTED -> {
                            onCallConnected(call.callId)
                        }
                        CallState.DISCONNECTED -> {
                            onCallDisconnected(call)
                        }
                        CallState.FAILED, CallState.FAILED_401-> {
                            onCallFailed(call)
                        }
                        else -> {}
                    }
                    // updateCallStatus reads the manager's list, so it runs only on a real
                    // transition, for example CONNECTING to CONNECTED, and not on repeated reports
                    // of one state.
                    if (currentCallState != call.callState) {
                        updateCallStatus()
                        currentCallState = call.callState
                    }
                }

                override fun onCallVoiceQuality(callId: String, quality: VoiceQuality) {
                    updateCallStatus()
                }

                override fun onHold(callId: String) {
                    telephonyCallManager.onHold(callId)
                }

                override fun onUnhold(callId: String) {
                    telephonyCallManager.onUnhold()
                }

                override fun onCallRecordingState(callId: String, started: Boolean) {
                }

                override fun onMediaState(callId: String, onHold: Boolean) {
                }
            }

            // Reuses an existing manager, so repeated calls to initialise keep one native instance
            // until release clears it.
            if (callManager == null) {
                callManager = CallManagerWrapperImpl(OomaNativeSipKit())
                callManager?.init(callManagerListener, callListener)
            }

            onInitialized()
        }
    }

    override fun makeCall(number: String) {
        initialise {
            telephonyCallManager.placeOutgoingCall(number)
        }
    }

    override fun answerCall(callId: String) {
        callManager?.answerCall(callId)
    }

    override fun handleIncomingCall(sipCallId: String, phoneNumber: String, callerName: String?) {
        initialise {
            // Telecom gets a freshly generated id, while the SIP id is kept apart in
            // callKitCallId.
            this.callId = generateCallId()
            callKitCallId = sipCallId
            telephonyCallManager.placeIncomingCall(callerName, phoneNumber, this.callId)
        }
    }

    fun holdCall(sipCallId: String) {
        callManager?.hold(sipCallId)
        // Republishes the list right after the hold request, so observers see whatever hold state
        // the manager reports at that moment.
        updateCallStatus()
    }

    fun unHoldCall(sipCallId: String) {
        callManager?.unHold(sipCallId)
        updateCallStatus()
    }

    override fun muteCall() = callManager?.mute() ?: Unit

    override fun unMuteCall() = callManager?.unmute() ?: Unit

    override fun endCurrentCall() {
        // With one call, that call ends whatever its state; with several, only those not on hold
        // end, so a held call survives.
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) return@let
            if (calls.size == 1) {
                endCall(calls[0])
            } else {
                val callsWithHoldStatusUnhold = calls.filter { it.holdState == HoldState.UNHOLD }
                callsWithHoldStatusUnhold.forEach { endCall(it) }
            }
        }
    }

    override fun declineIncomingCall() {
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) return@let
            // Ends every call that is not yet connected, such as ringing or dialing ones, and
            // leaves connected calls up.
            calls.filter { it.callState != CallState.CONNECTED }
                .forEach { endCall(it) }
        }
    }

    override fun endAllCalls() {
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) return@let
            // Iterates a snapshot, since endCall can change the manager's list while it runs.
            calls.toList().forEach { endCall(it) }
        }
    }

    override fun acceptAndEndCurrentCall(newCallId: String) {
        // Ends the first listed call before answering the new one.
        callManager?.allCalls?.get(0)?.let { endCall(it) }
        callManager?.answerCall(newCallId)
    }

    override fun acceptAndHoldCurrentCall(newCallId: String) {
        holdCurrentCall()
        callManager?.answerCall(newCallId)
    }

    override fun declineCall(callId: String) {
        callManager?.decline(callId)
    }

    override fun release() {
        // Queued on the same thread as initialise, so a pending initialise finishes before release
        // clears the manager.
        CoroutineScope(sipKitDispatcher).launch {
            callManager?.release()
            callManager = null
        }
    }

    override fun performOutgoingCall(callNumber: String): Connection {
        // A new id names both the Telecom connection and the SIP call, so later callbacks can
        // match them.
        callId = generateCallId()
        val existingConnection = telephonyCallManager.createNewCallConnection(
            callId,
            callNumber,
            connectionListener
        )
        val result = callManager?.makeCall(callId, callNumber)
        // A false or null result, null meaning no manager, sends no start event, but the Telecom
        // connection is returned anyway.
        if (result == true) {
            CoroutineScope(Dispatchers.IO).launch {
                callStartedFlow.emit(true)
            }
        }

        return existingConnection
    }

    private fun endCall(call: CallInfo) {
        // Recorded before hanging up, so the DISCONNECTED callback that follows finds it and skips
        // a second processDisconnectedCall.
        droppedCallList.add(call)
        callManager?.hangUp(call.sipCallId)
        processDisconnectedCall(call)
    }

    internal fun getAudioRouteState(callAudioState: Int): CallAudioRoute {
        // Only exact Telecom route values map across; any other value, such as a combined bitmask,
        // gives INVALID.
        return when (callAudioState) {
            CallAudioState.ROUTE_EARPIECE -> CallAudioRoute.ROUTE_EARPIECE
            CallAudioState.ROUTE_BLUETOOTH -> CallAudioRoute.ROUTE_BLUETOOTH
            CallAudioState.ROUTE_SPEAKER -> CallAudioRoute.ROUTE_SPEAKER
            CallAudioState.ROUTE_WIRED_HEADSET -> CallAudioRoute.ROUTE_WIRED_HEADSET
            CallAudioState.ROUTE_WIRED_OR_EARPIECE -> CallAudioRoute.ROUTE_WIRED_OR_EARPIECE
            else -> CallAudioRoute.INVALID
        }
    }

    override fun connectToIncomingCall(callName: String?, callNumber: String, callId: String): Connection {
        val existingConnection = telephonyCallManager.createNewCallConnection(
            callId,
            callNumber,
            this.connectionListener
        )
        // The SIP side is told of the call only after its Telecom connection exists.
        processIncomingVoipCall(callId, callName, callNumber)
        return existingConnection
    }

    override fun holdCurrentCall() {
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) return@let
            calls.forEach { call ->
                if (call.holdState == HoldState.UNHOLD && call.callState == CallState.CONNECTED) {
                    holdCall(call.sipCallId)
                    telephonyCallManager.onHold(call.callId)
                }
            }
        }
    }

    override fun unHoldCurrentCall() {
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) return@let
            calls.forEach { call ->
                if (call.holdState == HoldState.HOLD) {
                    unHoldCall(call.sipCallId)
                }
            }
        }
    }

    override fun swapCalls() {
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) return@let
            // Each call's hold state flips, so with one active and one held call they trade
            // places.
            calls.forEach { call ->
                if (call.holdState == HoldState.HOLD) {
                    unHoldCall(call.sipCallId)
                } else {
                    holdCall(call.sipCallId)
                }
            }
            updateCallStatus()
        }
    }

    override fun mergeCall() {
        callManager?.allCalls?.let { calls ->
            if (calls.size < 2) return@let
            calls.forEach { call ->
                if (call.holdState == HoldState.HOLD) {
                    unHoldCall(call.sipCallId)
                }
            }
            callManager?.mergeCall(calls[0].sipCallId, calls[1].sipCallId)
        }
    }

    override fun sendDtmf(dtmf: String) {
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) return@let
            // Tones go to the single call, or to every call not on hold when there are several.
            if (calls.size == 1) {
                val call = calls[0]
                callManager?.sendDtmf(call.sipCallId, dtmf)
            } else {
                val callsWithHoldStatusUnhold = calls.filter { it.holdState == HoldState.UNHOLD }
                callsWithHoldStatusUnhold.forEach { callManager?.sendDtmf(it.sipCallId, dtmf) }
            }
        }
    }

    private fun processIncomingVoipCall(uuid: String, handle: String?, displayName: String) {
        // A null caller name is replaced with an empty string before it reaches the manager.
        callManager?.handleIncomingCall(uuid, callKitCallId, displayName, handle ?: "")
    }

    override val failedConnection: Connection
        get() = telephonyCallManager.createFailedCallConnection()

    override fun prepareAccountData(): AccountData = telephonyCallManager.prepareAccount()

    override fun getCallInfo(callId: String): CallInfo? {
        return callManager?.getCallInfo(callId)
    }

    override fun getActiveCalls(): List<CallInfo>? {
        return callManager?.allCalls
    }

    internal fun onCallNew(call: CallInfo) {
        if (call.callType == CallType.INCOMING) {
            telephonyCallManager.setCallConnectionState(call.callId, CallConnectionState.RINGING)
        } else {
            telephonyCallManager.setCallConnectionState(call.callId, CallConnectionState.DIALING)
        }
    }

    internal fun onCallConnecting() {
        callManager?.setSoundDeviceEnabled(true)
    }

    internal fun onCallPendingConnected(callId: String) {
        callManager?.answerCall(callId)
    }

    internal fun onCallConnected(callId: String) {
        telephonyCallManager.setCallConnectionState(callId, CallConnectionState.ACTIVE)
        // The duration field holds the connect timestamp in milliseconds until
        // processDisconnectedCall turns it into elapsed seconds.
        callManager?.getCallInfo(callId)?.duration = SystemClock.elapsedRealtime()
    }

    internal fun onCallDisconnected(call: CallInfo) {
        // Matches on sipCallId, so a call ended here through endCall is only cleared from
        // droppedCallList and not processed again.
        val callDropped = droppedCallList.any { it.sipCallId == call.sipCallId }
        if (callDropped) {
            droppedCallList.remove(call)
        } else {
            callManager?.allCalls?.toMutableList()?.remove(call)
            processDisconnectedCall(call)
        }
        // Incoming calls also signal their disconnect separately, whichever branch ran above.
        if (call.callType == CallType.INCOMING) {
            CoroutineScope(Dispatchers.IO).launch {
                disconnectedIncomingCallFlow.emit(true)
            }
        }
    }

    private fun processDisconnectedCall(call: CallInfo) {
        // A zero start stays zero; otherwise a start at 10,000 ms and a disconnect at 75,500 ms
        // give 65,500 divided by 1000, which is 65 seconds.
        call.duration = (
            (if (call.duration.toInt() == 0) 0 else SystemClock.elapsedRealtime()) - call.duration
        ) / 1000

        // Telecom is always told the end reason is LOCAL, even for remote hangups.
        telephonyCallManager.endCall(call.callId, EndCallReason.LOCAL)

        // The last call ending releases the manager and reports its duration and type; otherwise
        // the remaining calls are republished.
        callManager?.allCalls?.let { calls ->
            if (calls.isEmpty()) {
                release()
                CoroutineScope(Dispatchers.IO).launch {
                    endCallFlow.emit(Pair(call.duration.toInt(), call.callType))
                }
            } else {
                updateCallStatus()
            }
        }
    }

    internal fun onCallFailed(call: CallInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            // Inside the coroutine, so disconnect handling waits until the failure state has been
            // emitted.
            failedCallFlow.emit(call.callState)
            processDisconnectedCall(call)
        }
    }

    private fun generateCallId(): String = UUID.randomUUID().toString()

    override fun setAudioRoute(audioRoute: CallAudioRoute) {
        CoroutineScope(Dispatchers.IO).launch { audioRouteFlow.emit(audioRoute) }
        // The route is announced to observers and applied to the call stored in callId.
        telephonyCallManager.setAudioRoute(callId, audioRoute)
    }

    override fun networkChanged(isAvailable: Boolean) {
        callManager?.networkChanged(isAvailable)
    }

    internal fun updateCallStatus() {
        // The manager's list is read now, but it is copied and emitted later on IO; an empty list
        // is never emitted.
        val calls = callManager?.allCalls
        CoroutineScope(Dispatchers.IO).launch {
            calls?.toList()?.let { if (it.isNotEmpty()) oomaCallListFlow.emit(it) }
        }
    }

    companion object {
        /**
         * Created eagerly on first use of the companion, so getInstance always hands back this one
         * object.
         */
        private var sipKit = OomaSipKitWrapper()
        @Synchronized
        fun getInstance(): OomaSipKitWrapper = sipKit
    }
}
