/*
 * Reports new incoming calls, and registration results with an error code and description.
 */
package com.dortevik.oomakitwrapper.sipkit

interface CallManagerListener {
  fun onNewIncomingCall(callId: String?, phoneNumber: String?, callerName: String?, sipInceptionNum: String?)
  fun onRegState(registered: Boolean, errorCode: Int, errorDescription: String?)
}
