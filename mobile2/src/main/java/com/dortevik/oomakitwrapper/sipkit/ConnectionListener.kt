/*
 * Holds the callbacks given to createNewCallConnection, keyed by callId, for hold, unhold,
 * disconnect with its type, answer, audio state changes and showing the incoming call UI.
 */
package com.dortevik.oomakitwrapper.sipkit

import android.telecom.CallAudioState

interface ConnectionListener {
  fun onHold(callId: String)
  fun onUnhold(callId: String)
  fun onDisconnect(callId: String, disconnectType: DisconnectType)
  fun onAnswer(callId: String)
  fun onCallAudioStateChanged(callId: String, state: CallAudioState?)
  fun onShowIncomingCallUi(callId: String, number: String)
}
