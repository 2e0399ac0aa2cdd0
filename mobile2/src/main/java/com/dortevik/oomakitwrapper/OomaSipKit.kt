/*
 * Defines the calling surface for SIP calls. Call events are published as SharedFlows: call-list
 * changes, failures, answers, endings, incoming calls, audio-route changes and call start. The
 * methods act on calls either by id or on the current call, for answering, declining, holding,
 * swapping, merging, muting and sending DTMF. Integration with Android telecom goes through
 * setupTelecom and through methods that return android.telecom Connection objects.
 */
package com.dortevik.oomakitwrapper

import android.telecom.Connection
import com.dortevik.oomakitwrapper.sipkit.AccountData
import com.dortevik.oomakitwrapper.sipkit.CallAudioRoute
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.oomakitwrapper.sipkit.CallType
import com.dortevik.oomakitwrapper.sipkit.ConnectionListener
import com.dortevik.oomakitwrapper.sipkit.TelephonyCallManager
import kotlinx.coroutines.flow.SharedFlow

interface OomaSipKit {

    /**
     * As SharedFlows, these deliver to a collector only what the implementation's replay setting
     * allows, so a late subscriber may miss earlier events.
     */
    val oomaCallListFlow: SharedFlow<List<CallInfo>>

    val failedCallFlow: SharedFlow<CallState>

    val onAnswerCallFlow: SharedFlow<CallInfo>

    val endCallFlow: SharedFlow<Pair<Int, CallType>>

    val incomingCallFlow: SharedFlow<CallInfo>

    val disconnectedIncomingCallFlow: SharedFlow<Boolean>

    val audioRouteFlow: SharedFlow<CallAudioRoute>

    val callStartedFlow: SharedFlow<Boolean>

    fun release()

    fun networkChanged(isAvailable: Boolean)

    fun getActiveCalls(): List<CallInfo>?

    fun endCurrentCall()

    fun setupTelecom(telephonyCallManager: TelephonyCallManager)

    fun getCallInfo(callId: String): CallInfo?

    fun performOutgoingCall(callNumber: String): Connection

    fun answerCall(callId: String)

    fun declineCall(callId: String)

    fun declineIncomingCall()

    fun endAllCalls()

    fun acceptAndEndCurrentCall(newCallId: String)

    fun holdCurrentCall()

    fun unHoldCurrentCall()

    fun acceptAndHoldCurrentCall(newCallId: String)

    fun swapCalls()

    fun setAudioRoute(audioRoute: CallAudioRoute)

    val connectionListener: ConnectionListener

    fun handleIncomingCall(sipCallId: String, phoneNumber: String, callerName: String?)

    fun connectToIncomingCall(callName: String?, callNumber: String, callId: String): Connection

    fun mergeCall()

    fun makeCall(number: String)

    fun sendDtmf(dtmf: String)

    fun muteCall()

    fun unMuteCall()

    fun prepareAccountData(): AccountData

    val failedConnection: Connection
}
