package com.dortevik.stubs.corekit;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the SIP functions of corekit (OomaNativeSipKit); see SipStack. */
@Implements(className = "com.dortevik.oomakitwrapper.sipkit.OomaNativeSipKit")
public class ShadowNativeSipKit {
    @Implementation
    protected boolean initNative(@ClassName("com.dortevik.oomakitwrapper.sipkit.CallManagerNativeListener") Object listener,
                                 @ClassName("com.dortevik.oomakitwrapper.sipkit.OomaCallListener") Object callListener) {
        return SipStack.init(listener, callListener);
    }

    @Implementation
    protected void releaseNative() {
        SipStack.release();
    }

    @Implementation
    protected boolean handlePush(String fromNumber, String callId) {
        return SipStack.handlePush(fromNumber, callId);
    }

    @Implementation
    protected boolean isStarted() {
        return SipStack.isStarted();
    }

    @Implementation
    protected boolean isEmergencyNumber(String phoneNumber) {
        return new ShadowConfigWrapper().isEmergencyNumber(phoneNumber);
    }

    @Implementation
    protected boolean makeCall(String number, String callId) {
        return SipStack.makeCall(number, callId);
    }

    @Implementation
    protected void answerCall(String callId) {
        SipStack.answer(callId);
    }

    @Implementation
    protected boolean hangup(String callId) {
        return SipStack.end(callId);
    }

    @Implementation
    protected void mergeCall(String callId, String dstCallId) {
        SipStack.merge(callId, dstCallId);
    }

    @Implementation
    protected void hold(String callId) {
        SipStack.hold(callId, true);
    }

    @Implementation
    protected void unhold(String callId) {
        SipStack.hold(callId, false);
    }

    // There is no microphone, sound device or network interface here to switch; the calls go on.
    @Implementation
    protected void mute() {
    }

    @Implementation
    protected void unmute() {
    }

    @Implementation
    protected void setSoundDeviceEnabled(boolean enabled) {
    }

    @Implementation
    protected void networkChanged(boolean networkAvailable) {
    }

    @Implementation
    protected void decline(String callId) {
        SipStack.end(callId);
    }

    @Implementation
    protected void sendDtmf(String callId, String dtmf) {
        SipStack.sendDtmf(callId, dtmf);
    }

    @Implementation
    protected String getSipCallId(String callId) {
        return SipStack.sipCallId(callId);
    }
}
