/*
 * Static entry points into a native call manager reached through JNI; every call-control method
 * here is declared native and implemented outside Java. init receives the Config and an
 * ICMListener, and start and stop take the engine up and down with a chosen Transport and network
 * status. The remaining methods answer, hang up, hold, mute, transfer, send DTMF, and report or
 * adjust the current call.
 */
package com.dortevik.android.jcc;

import com.dortevik.jcc.types.CLTypes;

public class CallManagerWrapper {

    public static native void init(Config config, ICMListener listener);

    public static native boolean start(Transport contextTransport, CLTypes.NetworkStatus currentNetworkStatus);

    public static native boolean stop();

    public static native boolean isStarted();

    public static native boolean isRegistered();

    public native static void makeCall(String destination, boolean isVideo);

    public static native void updateSipLogLevel(int level);

    public static native boolean answer();

    public static native boolean sendDtmf(String dtmfString);

    public static native boolean hangUp(boolean isOnHoldAlt);

    public static native void setSoundDeviceEnabled(boolean enabled);

    public static native boolean hold(boolean setHold);

    public static native boolean mute(boolean mute);

    public static native boolean transferToExtension(String extension);

    public static native boolean isOnMute();

    public static native boolean hasActiveCall();

    public static native String getCallStatistics();

    public static native CallInfo getCurrentCallInfo();

    public static native boolean isOnHold();

    public static native void onAppGoesBackground();

    public static native void onAppGoesForeground();

    public static native void changeTransport(Transport transport);

    public static native void networkChanged(CLTypes.NetworkStatus networkStatus);

    public static native String getCurrentCodecName();

    public static native double getCallIncomingPacketLoss();

    public static native boolean adjustMicrophoneVolume(float level);

    public enum ApplicationMode {
        FOREGROUND,
        BACKGROUND
    }

    public enum Transport {
        AUTO,
        TLS,
        TCP;

        /**
         * Codes 1 and 2 give TLS and TCP; 0 or any other code gives AUTO. These codes equal the
         * declaration ordinals, which is why Config can write ordinal() and read back with
         * fromValue.
         */
        public static Transport fromValue(int value) {
            Transport transport = AUTO;
            switch (value) {
                case 1:
                    transport = TLS;
                    break;
                case 2:
                    transport = TCP;
                    break;
            }
            return transport;
        }

    }

}
