/*
 * Wraps the static CallManagerWrapper calls behind instance methods, logging each action, and
 * pairs them with a JccStateReceiver that it builds and owns. Control runs from callers into these
 * methods and on to the wrapper. State that the wrapper reports comes back through the receiver,
 * which this class reads for active-call, DTMF, media and last-call data. setConfiguration hands
 * both the config and the receiver to CallManagerWrapper.init, so that is where the receiver gets
 * wired to the wrapper.
 */
package com.dortevik.android.asl.sip;

import android.content.Context;

import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.android.jcc.CallManagerWrapper;
import com.dortevik.android.jcc.Config;
import com.dortevik.android.jcc.MediaInfo;
import com.dortevik.jcc.types.CLTypes;

@Deprecated
class JccService {

    /**
     * Kept only so getConfiguration can return what was last passed to setConfiguration; it is
     * null until then.
     */
    private Config mConfiguration;
    private JccStateReceiver mJccStateReceiver;
    /**
     * Built around the same receiver instance that setConfiguration later hands to
     * CallManagerWrapper.init.
     */
    private FakeStateGenerator mFakeGenerator;

    JccService(Context applicationContext, JccStateReceiver.OnCallStartedListener callStartedListener) {
        ASLog.d("Creating JCC Service...");
        // The receiver gets a back reference to this service, which it uses to hang up, read call
        // statistics and check for an active call.
        mJccStateReceiver = new JccStateReceiver(this, applicationContext, callStartedListener);
        mFakeGenerator = new FakeStateGenerator(mJccStateReceiver);
    }

    public Config getConfiguration() {
        return mConfiguration;
    }

    public void setConfiguration(Config configuration) {
        mConfiguration = configuration;
        // Calling this again re-runs init with the new config and the same receiver.
        CallManagerWrapper.init(mConfiguration, mJccStateReceiver);
    }

    public void start(CallManagerWrapper.Transport transport, CLTypes.NetworkStatus networkStatus) {
        ASLog.d("Starting JCC..." + this);
        CallManagerWrapper.start(transport, networkStatus);
    }

    void makeCall(String destination, boolean isAnonymous) {
        ASLog.d("Making a call to " + destination + ". Anonymous: " + isAnonymous);
        // A second call attempt while one is active is dropped with only a log line, and callers
        // get no signal back from this method.
        if (hasActiveCall()) {
            ASLog.d("Multiple calls attempt");
            return;
        }
        CallManagerWrapper.makeCall(destination, isAnonymous);
    }

    void hangUp(boolean declined) {
        ASLog.d("Hanging up a call. Declined: " + declined);
        CallManagerWrapper.hangUp(declined);
    }

    void answer() {
        ASLog.d("Answering a call...");
        CallManagerWrapper.answer();
    }

    void stop() {
        ASLog.d("Stopping JCC...");
        CallManagerWrapper.stop();
    }

    boolean isOnHold() {
        ASLog.d("Checking is the call on hold...");
        return CallManagerWrapper.isOnHold();
    }

    void hold() {
        ASLog.d("Holding a call...");
        CallManagerWrapper.hold(true);
    }

    void unhold() {
        ASLog.d("Unholding a call...");
        CallManagerWrapper.hold(false);
    }

    boolean hasActiveCall() {
        // The receiver flag turns true as soon as a NULL or INCOMING state arrives, so this can
        // report a call before the wrapper does; either side saying yes counts as active.
        ASLog.d("Checking for the active call...");
        //Check from both sides (JCC and JccStateReceiver)
        return mJccStateReceiver.hasActiveCall() || CallManagerWrapper.hasActiveCall();
    }

    void mute(boolean isMuted) {
        ASLog.d("Un/Muting the microphone... " + isMuted);
        CallManagerWrapper.mute(isMuted);
    }

    void setSoundDeviceEnabled(boolean isEnabled) {
        ASLog.d("Set sound device enabled: " + isEnabled);
        CallManagerWrapper.setSoundDeviceEnabled(isEnabled);
    }

    void sendDtmf(int key) {
        ASLog.d("Sending DTMF for a key with code: " + key);
        String dtmf = String.valueOf(key);
        // Codes 10 and 11 map to "*" and "#", and every other value is sent as its decimal text,
        // so 5 becomes "5" and 12 becomes "12".
        switch (key) {
            case 10:
                dtmf = "*";
                break;
            case 11:
                dtmf = "#";
                break;
            default:
                break;
        }
        CallManagerWrapper.sendDtmf(dtmf);
    }

    String getRemoteDtmf() {
        final String dtmf = mJccStateReceiver.getRemoteDtmf();
        ASLog.d("Remote DTMF: " + dtmf);
        return dtmf;
    }

    double getCallIncomingPacketLoss() {
        final double incomingPacketLoss = CallManagerWrapper.getCallIncomingPacketLoss();
        ASLog.d("Incoming packet loss: " + incomingPacketLoss);
        return incomingPacketLoss;
    }

    String getCurrentCodecName() {
        final String codecName = CallManagerWrapper.getCurrentCodecName();
        ASLog.d("Current codec name: " + codecName);
        return codecName;
    }

    void transferToExtension(String extension) {
        ASLog.d("Transferring to the extension: " + extension);
        CallManagerWrapper.transferToExtension(extension);
    }

    void changeTransport(CallManagerWrapper.Transport transport) {
        ASLog.d("Changing transport to " + transport.name());
        CallManagerWrapper.changeTransport(transport);
    }

    String getCallStatistics() {
        ASLog.d("Getting the latest call statistics...");
        return CallManagerWrapper.getCallStatistics();
    }

    MediaInfo getLastMediaState() {
        return mJccStateReceiver.getLastMediaStateInfo();
    }

    CallInfoContaiter getCallState() {
        // Combines the wrapper's current call info with the receiver's connection time, which is
        // the elapsedRealtime of the last CONFIRMED state, or 0 before the call connects and after
        // it disconnects.
        final CallInfo currentCallInfo = CallManagerWrapper.getCurrentCallInfo();
        final CallInfoContaiter callInfoContaiter = new CallInfoContaiter(currentCallInfo);
        callInfoContaiter.setConnectionTime(mJccStateReceiver.getConnectionTime());
        return callInfoContaiter;
    }

    CallInfoContaiter getLastCallInfo() {
        return mJccStateReceiver.getLastCallStateInfo();
    }

    /**
     * Unlike getLastCallInfo, which returns the receiver's last wrapped state, this returns the
     * wrapper's current raw CallInfo.
     */
    CallInfo getLastCallState() {
        return CallManagerWrapper.getCurrentCallInfo();
    }

    boolean isStarted() {
        return CallManagerWrapper.isStarted();
    }

    /**
     * Generates a fake disconnected call state.
     */
    void generateFakeDisconnectedState() {
        mFakeGenerator.generateDisconnectedCallState();
    }

    boolean isRegistered() {
        return CallManagerWrapper.isRegistered();
    }

    void onNetworkChanged(CLTypes.NetworkStatus networkStatus) {
        ASLog.d("onNetworkChanged...");
        CallManagerWrapper.networkChanged(networkStatus);
    }

}
