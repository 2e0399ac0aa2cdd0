/*
 * Binds Kotlin calls to native functions through JNI external declarations for call control. The
 * companion's init loads the ssl and crypto libraries once, when the class is first initialized.
 * initNative registers a CallManagerNativeListener and an OomaCallListener for callbacks. Later
 * calls such as makeCall, hangup or hold name the call by its callId string.
 */
package com.dortevik.oomakitwrapper.sipkit

class OomaNativeSipKit {

  companion object {
    init {
      System.loadLibrary("ssl");
      System.loadLibrary("crypto");
    }
  }

  external fun initNative(
    listener: CallManagerNativeListener,
    callListener: OomaCallListener
  ): Boolean

  external fun releaseNative()

  external fun handlePush(fromNumber: String, callId: String): Boolean

  external fun isStarted(): Boolean

  external fun isEmergencyNumber(phoneNumber: String): Boolean

  external fun makeCall(number: String, callId: String): Boolean

  external fun answerCall(callId: String)

  external fun hangup(callId: String): Boolean

  external fun mergeCall(callId: String, dstCallId: String)

  external fun hold(callId: String)

  external fun unhold(callId: String)

  external fun mute()

  external fun unmute()

  external fun setSoundDeviceEnabled(enabled: Boolean)

  external fun networkChanged(networkAvailable: Boolean)

  external fun decline(callId: String)

  external fun sendDtmf(callId: String, dtmf: String)

  external fun getSipCallId(callId: String): String
}
