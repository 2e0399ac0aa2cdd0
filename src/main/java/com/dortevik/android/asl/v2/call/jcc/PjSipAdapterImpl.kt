/*
 * Implements PjSipAdapter by forwarding call-control requests to the static CallManagerWrapper and
 * by reading the call state that PjSipListenerImpl gathers from the wrapper's callbacks. The
 * listener is built with this adapter and the call-started listener, and setConfiguration
 * registers it with the wrapper through init. Most methods log and delegate; makeCall refuses a
 * second call, sendDtmf maps key codes to DTMF characters, getCallState merges the wrapper's call
 * info with the listener's connection time, and generateFakeDisconnectedState injects a synthetic
 * end-of-call event.
 */
package com.dortevik.android.asl.v2.call.jcc

import android.content.Context
import com.dortevik.android.asl.sip.models.CallInfoContaiter
import com.dortevik.android.asl.utils.ASLog
import com.dortevik.android.jcc.CallInfo
import com.dortevik.android.jcc.CallManagerWrapper
import com.dortevik.android.jcc.CallManagerWrapper.Transport
import com.dortevik.android.jcc.Config
import com.dortevik.jcc.types.CLTypes.NetworkStatus

class PjSipAdapterImpl(context: Context, callStartedListener: PjSipListenerImpl.OnCallStartedListener) : PjSipAdapter {

    /**
     * Holds the last config given to setConfiguration; it stays null until then, and
     * getConfiguration returns it as is.
     */
    private var mConfiguration: Config? = null

    init {
        ASLog.d("Creating JccWrapper...")
    }

    /**
     * One listener per adapter; setConfiguration hands this same instance to the wrapper, and the
     * state getters below read from it.
     */
    private val mPjSipListener =
        PjSipListenerImpl(
            this,
            context,
            callStartedListener
        )

    override fun getConfiguration() = mConfiguration

    override fun setConfiguration(configuration: Config) {
        mConfiguration = configuration
        // Calling this again re-runs init with the same listener.
        CallManagerWrapper.init(configuration, mPjSipListener)
    }

    override fun start(transport: Transport, networkStatus: NetworkStatus) {
        ASLog.d("Starting JccWrapper" + this)
        CallManagerWrapper.start(transport, networkStatus)
    }

    override fun makeCall(number: String, anonymous: Boolean) {
        ASLog.d("JccWrapper Making a call to $number. Anonymous: $anonymous")

        // A second call request is dropped with only a log line; the caller gets no error.
        if (hasActiveCall()) {
            ASLog.d("JccWrapper Multiple calls attempt")
            return
        }

        CallManagerWrapper.makeCall(number, anonymous)
    }

    override fun hangUp(isDecline: Boolean) {
        ASLog.d("JccWrapper Hanging up a call. Declined: $isDecline")
        CallManagerWrapper.hangUp(isDecline)
    }

    override fun answer() {
        ASLog.d("JccWrapper Answering a call...")
        CallManagerWrapper.answer()
    }

    override fun stop() {
        ASLog.d("JccWrapper Stopping JccWrapper")
        CallManagerWrapper.stop()
    }

    override fun hold() {
        ASLog.d("JccWrapper Holding a call...")
        CallManagerWrapper.hold(true)
    }

    override fun unhold() {
        ASLog.d("JccWrapper Unholding a call...")
        CallManagerWrapper.hold(false)
    }

    override fun hasActiveCall(): Boolean {
        ASLog.d("JccWrapper Checking for the active call...")
        // Either source alone is enough to count as an active call, so makeCall is blocked if the
        // listener or the wrapper reports one.
        return mPjSipListener.hasActiveCall() || CallManagerWrapper.hasActiveCall()
    }

    override fun mute(shouldMute: Boolean) {
        ASLog.d("JccWrapper Un/Muting the microphone... $shouldMute")
        CallManagerWrapper.mute(shouldMute)
    }

    override fun setSoundDeviceEnabled(enabled: Boolean) {
        ASLog.d("JccWrapper Set sound device enabled: $enabled")
        CallManagerWrapper.setSoundDeviceEnabled(enabled)
    }

    override fun sendDtmf(keyCode: Int) {
        ASLog.d("JccWrapper Sending DTMF for a key with code: $keyCode")

        // Codes 10 and 11 stand for the star and pound keys
        var key = keyCode.toString()
        // Any other code is sent as its decimal text: 5 gives "5", and 12 gives "12".
        if (keyCode == 10)
            key = "*"
        else if (keyCode == 11)
            key = "#"

        CallManagerWrapper.sendDtmf(key)
    }

    override fun getRemoteDtmf(): String {
        val remoteDtmf = mPjSipListener.remoteDtmf
        ASLog.d("JccWrapper Remote DTMF: $remoteDtmf" )
        return remoteDtmf
    }

    override fun getCallIncomingPacketLoss(): Double {
        val callIncomingPacketLoss = CallManagerWrapper.getCallIncomingPacketLoss()
        ASLog.d("JccWrapper Incoming packet loss: $callIncomingPacketLoss" )

        return callIncomingPacketLoss
    }

    override fun getCurrentCodecName(): String {
        val currentCodecName = CallManagerWrapper.getCurrentCodecName()
        ASLog.d("JccWrapper Current codec name: $currentCodecName" )

        return currentCodecName
    }

    override fun transferToExtension(number: String) {
        ASLog.d("JccWrapper Transferring to the extension: $number" )
        CallManagerWrapper.transferToExtension(number)
    }

    override fun changeTransport(transport: Transport) {
        ASLog.d("JccWrapper Changing transport to ${transport.name}")
        CallManagerWrapper.changeTransport(transport)
    }

    override fun getCallStatistics(): String {
        ASLog.d("JccWrapper Getting the latest call statistics..." )
        return CallManagerWrapper.getCallStatistics()
    }

    override fun getLastMediaState() = mPjSipListener.lastMediaStateInfo

    override fun getCallState(): CallInfoContaiter {
        val callInfo = CallManagerWrapper.getCurrentCallInfo()
        val callInfoContaiter = CallInfoContaiter(callInfo)
        // The connection time comes from the listener, not from the wrapper's call info.
        callInfoContaiter.setConnectionTime(mPjSipListener.connectionTime)
        return callInfoContaiter
    }

    override fun getLastCallInfo() = mPjSipListener.lastCallStateInfo

    /**
     * Unlike getLastCallInfo, which returns the listener's cached container, this returns the
     * wrapper's current CallInfo without a connection time.
     */
    override fun getLastCallState() = CallManagerWrapper.getCurrentCallInfo()

    override fun isStarted() = CallManagerWrapper.isStarted()

    override fun generateFakeDisconnectedState() {
        // A null last state or null callInfo compares unequal to DISCONNECTED, so the synthetic
        // event is still sent in that case.
        if(mPjSipListener.lastCallStateInfo?.callInfo?.callState != CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            with(mPjSipListener) {
                // Routed through the listener's own callback, so it gets the same handling as a
                // real state change.
                onCallStateChanged(CallInfo().apply {
                    callID = INVALID_CALL_ID
                    setCallState(CallInfo.CallState.CALL_STATE_DISCONNECTED.value)
                    setCallType(CallInfo.CallType.OUTGOING.value)

                    duration = 0
                    guid = ""
                })
            }
        }
    }

    override fun isRegistered(): Boolean = CallManagerWrapper.isRegistered()

    override fun onNetworkChanged(networkStatus: NetworkStatus){
        ASLog.d("JccWrapper onNetworkChanged...")
        CallManagerWrapper.networkChanged(networkStatus)
    }

    private companion object {
        @Deprecated("")
        const val INVALID_CALL_ID = -1
    }
}
