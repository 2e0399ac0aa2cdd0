/*
 * Robolectric runs each @Implementation method here in place of the same-named native method of
 * the wrapper class. Parameters of the wrapper's own types are matched through @ClassName and
 * arrive as plain Objects. Results such as getCallStatistics or isOnHold are whatever
 * CallManagerLib returns, while the three methods with empty bodies ignore their arguments.
 */
package com.dortevik.stubs.jcc;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native methods of com.dortevik.android.jcc.CallManagerWrapper (libraries cc-lib
 * and pjsip-shared): every call goes to CallManagerLib, which keeps the account and the call.
 */
@Implements(className = "com.dortevik.android.jcc.CallManagerWrapper")
public class ShadowCallManagerWrapper {
    private static final String TRANSPORT = "com.dortevik.android.jcc.CallManagerWrapper$Transport";
    private static final String NETWORK_STATUS = "com.dortevik.jcc.types.CLTypes$NetworkStatus";

    @Implementation
    protected static void init(@ClassName("com.dortevik.android.jcc.Config") Object config,
                               @ClassName("com.dortevik.android.jcc.ICMListener") Object listener) {
        CallManagerLib.init(config, listener);
    }

    @Implementation
    protected static boolean start(@ClassName(TRANSPORT) Object contextTransport, @ClassName(NETWORK_STATUS) Object currentNetworkStatus) {
        return CallManagerLib.start(contextTransport, currentNetworkStatus);
    }

    @Implementation
    protected static boolean stop() {
        return CallManagerLib.stop();
    }

    @Implementation
    protected static boolean isStarted() {
        return CallManagerLib.isStarted();
    }

    @Implementation
    protected static boolean isRegistered() {
        return CallManagerLib.isRegistered();
    }

    @Implementation
    protected static void makeCall(String destination, boolean isVideo) {
        CallManagerLib.makeCall(destination, isVideo);
    }

    /** The stand-in writes no SIP log. */
    @Implementation
    protected static void updateSipLogLevel(int level) {
    }

    @Implementation
    protected static boolean answer() {
        return CallManagerLib.answer();
    }

    @Implementation
    protected static boolean sendDtmf(String dtmfString) {
        return CallManagerLib.sendDtmf(dtmfString);
    }

    @Implementation
    protected static boolean hangUp(boolean isOnHoldAlt) {
        return CallManagerLib.hangUp(isOnHoldAlt);
    }

    @Implementation
    protected static void setSoundDeviceEnabled(boolean enabled) {
        CallManagerLib.setSoundDeviceEnabled(enabled);
    }

    @Implementation
    protected static boolean hold(boolean setHold) {
        return CallManagerLib.hold(setHold);
    }

    @Implementation
    protected static boolean mute(boolean mute) {
        return CallManagerLib.mute(mute);
    }

    @Implementation
    protected static boolean transferToExtension(String extension) {
        return CallManagerLib.transferToExtension(extension);
    }

    @Implementation
    protected static boolean isOnMute() {
        return CallManagerLib.isOnMute();
    }

    @Implementation
    protected static boolean hasActiveCall() {
        return CallManagerLib.hasActiveCall();
    }

    @Implementation
    protected static String getCallStatistics() {
        return CallManagerLib.callStatistics();
    }

    @Implementation
    protected static Object getCurrentCallInfo() {
        return CallManagerLib.currentCallInfo();
    }

    @Implementation
    protected static boolean isOnHold() {
        return CallManagerLib.isOnHold();
    }

    /** The stand-in keeps no background work to pause. */
    @Implementation
    protected static void onAppGoesBackground() {
    }

    @Implementation
    protected static void onAppGoesForeground() {
    }

    @Implementation
    protected static void changeTransport(@ClassName(TRANSPORT) Object transport) {
        CallManagerLib.changeTransport(transport);
    }

    @Implementation
    protected static void networkChanged(@ClassName(NETWORK_STATUS) Object networkStatus) {
        CallManagerLib.networkChanged(networkStatus);
    }

    @Implementation
    protected static String getCurrentCodecName() {
        return CallManagerLib.codecName();
    }

    @Implementation
    protected static double getCallIncomingPacketLoss() {
        return CallManagerLib.incomingPacketLoss();
    }

    @Implementation
    protected static boolean adjustMicrophoneVolume(float level) {
        return CallManagerLib.adjustMicrophoneVolume(level);
    }
}
