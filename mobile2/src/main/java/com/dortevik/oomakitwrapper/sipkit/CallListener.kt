/*
 * Receives per-call updates on state, voice quality, hold, media and recording, with values
 * already turned into CallInfo and enum form.
 */
package com.dortevik.oomakitwrapper.sipkit

interface CallListener {
  fun onCallState(callInfo: CallInfo)
  fun onCallVoiceQuality(callId:String, quality: VoiceQuality)
  fun onHold(callId: String)
  fun onUnhold(callId: String)
  fun onMediaState(callId: String, onHold: Boolean)
  fun onCallRecordingState(callId: String, started: Boolean)
}
