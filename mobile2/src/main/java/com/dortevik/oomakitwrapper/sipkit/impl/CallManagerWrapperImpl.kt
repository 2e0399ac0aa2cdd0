package com.dortevik.oomakitwrapper.sipkit.impl

import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallListener
import com.dortevik.oomakitwrapper.sipkit.CallManagerListener
import com.dortevik.oomakitwrapper.sipkit.CallManagerNativeListener
import com.dortevik.oomakitwrapper.sipkit.CallManagerWrapper
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.oomakitwrapper.sipkit.CallType
import com.dortevik.oomakitwrapper.sipkit.HoldState
import com.dortevik.oomakitwrapper.sipkit.OomaCallListener
import com.dortevik.oomakitwrapper.sipkit.OomaNativeSipKit
import com.dortevik.oomakitwrapper.sipkit.VoiceQuality

class CallManagerWrapperImpl(private val nativeWrapper: OomaNativeSipKit) : CallManagerWrapper {

    private val callList = mutableListOf<CallInfo>()
    /**
     * Stays unset until init runs; reading it before then throws.
     */
    private lateinit var callManagerListener: CallManagerListener
    private var externalCallListener: CallListener? = null
    private var internalCallListener: OomaCallListener? = null
    private var callManagerNativeListener: CallManagerNativeListener? = null

    /**
     * Listeners are built before initNative so native callbacks have a target from the start.
     */
    override fun init(callManagerListener: CallManagerListener, callListener: CallListener) {
        val internalCallListener = InternalCallListener(callListener)
        this.callManagerListener = callManagerListener
        val callManagerNativeListener = CallManagerNativeListenerImpl(this.callManagerListener)
        this.callManagerNativeListener = callManagerNativeListener
        nativeWrapper.initNative(callManagerNativeListener, internalCallListener)
        externalCallListener = callListener
        this.internalCallListener = internalCallListener
    }

    override fun makeCall(callId: String, number: String): Boolean {
        // Outgoing calls use callId as sipCallId too, so getCallInfo matches either. The entry is
        // added before dialing, so a failure must remove it.
        val callInfo = generateCallInfo(callId, callId, number, "", CallType.OUTGOING)
        return if (nativeWrapper.makeCall(number, callId)) {
            true
        } else {
            notifyCallFailed(callInfo)
            callList.remove(callInfo)
            false
        }
    }

    override fun handleIncomingCall(callId: String, sipCallId: String, number: String, name: String) {
        // Registers the entry before handlePush; it is removed if the push is refused.
        val callInfo = generateCallInfo(callId, sipCallId, number, name, CallType.INCOMING)
        if (!nativeWrapper.handlePush(number, sipCallId)) {
            notifyCallFailed(callInfo)
            callList.remove(callInfo)
        }
    }

    private fun notifyCallFailed(callInfo: CallInfo) {
        callInfo.callState = CallState.FAILED
        externalCallListener?.onCallState(callInfo)
    }

    /**
     * Only the wrapper-side listener is cleared. InternalCallListener keeps its own reference and
     * still forwards native callbacks.
     */
    override fun release() {
        nativeWrapper.releaseNative()
        externalCallListener = null
    }

    override fun getSipCallId(callId: String) = nativeWrapper.getSipCallId(callId)

    /**
     * Local hold state and the listener update happen whatever the native call did. An unknown id
     * still notifies.
     */
    override fun hold(callId: String) {
        nativeWrapper.hold(callId)
        val callInfo = getCallInfo(callId)
        callInfo?.holdState = HoldState.HOLD
        externalCallListener?.onHold(callId)
    }

    override fun unHold(callId: String) {
        nativeWrapper.unhold(callId)
        val callInfo = getCallInfo(callId)
        callInfo?.holdState = HoldState.UNHOLD
        externalCallListener?.onUnhold(callId)
    }

    /**
     * The entry is dropped right away, so a later native DISCONNECTED finds no entry and reports
     * nothing.
     */
    override fun hangUp(callId: String) {
        nativeWrapper.hangup(callId)
        val callInfo = getCallInfo(callId)
        if (callInfo != null) {
            callList.remove(callInfo)
        }
    }

    override fun decline(callId: String) {
        val callInfo = getCallInfo(callId)
        // A call still in NEW or PENDING_CONNECTED is only marked DISCONNECTED here. Native
        // decline is skipped and the entry stays listed. An unknown id falls through to native
        // decline.
        if (callInfo?.callState in setOf(CallState.NEW, CallState.PENDING_CONNECTED)) {
            callInfo?.callState = CallState.DISCONNECTED
            callInfo?.let {
                externalCallListener?.onCallState(it.copy())
            }
        } else {
            nativeWrapper.decline(callId)
            val declinedCall = getCallInfo(callId)
            if (declinedCall != null) {
                callList.remove(declinedCall)
            }
        }
    }

    override fun answerCall(callId: String) {
        // Answering takes two calls. From NEW it only moves to PENDING_CONNECTED; the next call in
        // any other state answers natively via sipCallId.
        when (val callInfo = getCallInfo(callId)) {
            null -> Unit
            else -> when (callInfo.callState) {
                CallState.NEW -> {
                    callInfo.callState = CallState.PENDING_CONNECTED
                    externalCallListener?.onCallState(callInfo.copy())
                }
                else -> callInfo.sipCallId?.let {
                    nativeWrapper.answerCall(it)
                }
            }
        }
    }

    /**
     * Matches callId or sipCallId; if ids repeat, the earliest entry wins.
     */
    override fun getCallInfo(callId: String) = callList.firstOrNull { it.callId == callId || it.sipCallId == callId }

    /**
     * Returns the live backing list, so callers see later adds and removals.
     */
    override val allCalls: List<CallInfo>
        get() = callList

    override fun mute() {
        nativeWrapper.mute()
    }

    override fun unmute() {
        nativeWrapper.unmute()
    }

    override fun setSoundDeviceEnabled(enabled: Boolean) {
        nativeWrapper.setSoundDeviceEnabled(enabled)
    }

    override fun mergeCall(callId: String, dstCallId: String) {
        nativeWrapper.mergeCall(callId, dstCallId)
    }

    override fun isEmergencyNumber(number: String) = nativeWrapper.isEmergencyNumber(number)

    override fun sendDtmf(callId: String, dtmf: String) {
        nativeWrapper.sendDtmf(callId, dtmf)
    }

    override fun networkChanged(networkAvailable: Boolean) {
        nativeWrapper.networkChanged(networkAvailable)
    }

    /**
     * Side effect: appends to callList with state NEW and UNHOLD.
     */
    private fun generateCallInfo(callId: String, sipCallId: String, number: String, name: String, callType: CallType): CallInfo {
        return CallInfo().apply {
            this.callId = callId
            this.sipCallId = sipCallId
            this.callType = callType
            this.remoteNumber = number
            this.remoteName = name
            this.callState = CallState.NEW
            this.holdState = HoldState.UNHOLD
            callList.add(this)
        }
    }

    /**
     * Holds its own listener, so release does not silence it.
     */
    inner class InternalCallListener(private val externalCallListener: CallListener) : OomaCallListener {
        override fun onCallState(sipCallId: String, callState: Int) {
            val callInfo = getCallInfo(sipCallId)
            when {
                // States are compared by int value; a repeat is dropped without notifying.
                callInfo?.callState?.value == callState -> {
                    // State unchanged, nothing to report
                    return
                }
                // Terminal states leave the list but are still reported below through the local
                // reference.
                CallState.DISCONNECTED.value == callState || CallState.FAILED.value == callState || CallState.FAILED_401.value == callState -> {
                    callInfo?.setCallStateInt(callState)
                    if (callInfo != null) {
                        callList.remove(callInfo)
                    }

                }
                // CONNECTING is never stored, so PENDING_CONNECTED or the prior state is kept and
                // reported.
                CallState.CONNECTING.value == callState -> {
                    if (callInfo?.callState == CallState.PENDING_CONNECTED) {
                        callInfo.callState = CallState.PENDING_CONNECTED
                    }
                }
                else -> {
                    callInfo?.setCallStateInt(callState)
                }
            }
            // A copy is sent so listeners cannot mutate the tracked entry.
            callInfo?.let { externalCallListener.onCallState(it.copy()) }
        }

        override fun onMediaState(callId: String, onHold: Boolean) {
            // An unknown id skips the local update but is still forwarded.
            getCallInfo(callId)?.setHoldState(onHold)
            externalCallListener.onMediaState(callId, onHold)
        }

        override fun onCallRecordingState(callId: String, started: Boolean) {
            externalCallListener.onCallRecordingState(callId, started)
        }

        override fun onCallVoiceQuality(callId: String, quality: Int) {
            externalCallListener.onCallVoiceQuality(callId, VoiceQuality.fromValue(quality))
        }
    }

    /**
     * A nested class, so it holds no wrapper reference and only forwards.
     */
    class CallManagerNativeListenerImpl(private val callManagerListener: CallManagerListener) : CallManagerNativeListener {
        override fun onRegState(registered: Boolean, errorCode: Int, errorDescription: String?) {
            callManagerListener.onRegState(registered, errorCode, errorDescription)
        }

        override fun onNewIncomingCall(callId: String?, phoneNumber: String?, callerName: String?, sipInceptionNum: String?) {
            callManagerListener.onNewIncomingCall(callId, phoneNumber, callerName, sipInceptionNum)
        }
    }

}
