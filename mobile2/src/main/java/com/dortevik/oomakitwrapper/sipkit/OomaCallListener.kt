/*
 * Native-facing call callbacks that carry call state and voice quality as raw Int codes.
 */
package com.dortevik.oomakitwrapper.sipkit

interface OomaCallListener {
  fun onCallState(sipCallId: String, callState: Int)
  fun onCallVoiceQuality(callId:String, quality: Int)
  fun onMediaState(callId: String, onHold: Boolean)
  fun onCallRecordingState(callId: String, started: Boolean)
}
