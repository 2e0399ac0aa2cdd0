/*
 * Declares the call control that app code uses, with each call action naming the call by a callId
 * string. init supplies a CallManagerListener and a CallListener, through which results come back.
 * getCallInfo and getSipCallId may return null, and makeCall returns a Boolean.
 */
package com.dortevik.oomakitwrapper.sipkit

interface CallManagerWrapper {

  fun init(callManagerListener: CallManagerListener, callListener: CallListener)

  fun networkChanged(networkAvailable: Boolean)

  fun isEmergencyNumber(number: String): Boolean

  fun release()

  fun getCallInfo(callId: String): CallInfo?

  val allCalls: List<CallInfo>

  fun handleIncomingCall(
    callId: String,
    sipCallId: String,
    number: String,
    name: String
  )

  fun makeCall(callId: String, number: String): Boolean

  fun answerCall(callId: String)

  fun hangUp(callId: String)

  fun mergeCall(callId: String, dstCallId: String)

  fun hold(callId: String)

  fun unHold(callId: String)

  fun mute()

  fun unmute()

  fun decline(callId: String)

  fun setSoundDeviceEnabled(enabled: Boolean)

  fun sendDtmf(callId: String, dtmf: String)

  fun getSipCallId(callId: String): String?
}
