/*
 * Has the same callback signatures as CallManagerListener, and is the listener type that
 * initNative takes.
 */
package com.dortevik.oomakitwrapper.sipkit

interface CallManagerNativeListener {
  fun onRegState(registered: Boolean, errorCode: Int, errorDescription: String?)
  fun onNewIncomingCall(callId: String?, phoneNumber: String?, callerName: String?, sipInceptionNum: String?)
}
