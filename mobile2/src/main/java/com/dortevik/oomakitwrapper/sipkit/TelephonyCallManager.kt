/*
 * Declares the link between calls and the Android telecom framework. It builds Connection objects,
 * places incoming and outgoing calls, ends calls, and sets audio routes and connection states by
 * callId. The string constants are shared keys, and INVALID_AUDIO_ROUTE is -1.
 */
package com.dortevik.oomakitwrapper.sipkit

import android.telecom.Connection

const val INVALID_AUDIO_ROUTE = -1
const val CALL_ID    = "call_id"
const val CALL_NUMBER    = "call_number"
const val CALL_NAME    = "call_name"

interface TelephonyCallManager {

  fun prepareAccount(): AccountData
  fun createNewCallConnection(callId: String, number: String, connectionListener: ConnectionListener): Connection
  fun onHold(callId: String)
  fun onUnhold()
  fun endCall(callId: String, endCallReason: EndCallReason = EndCallReason.REJECTED)
  fun placeIncomingCall(remoteName: String?, remoteNumber: String, callId: String)
  fun placeOutgoingCall(number: String)
  fun createFailedCallConnection(): Connection
  fun setAudioRoute(callId: String, audioRoute: CallAudioRoute)
  fun setCallConnectionState(callId: String, state: CallConnectionState)
}
