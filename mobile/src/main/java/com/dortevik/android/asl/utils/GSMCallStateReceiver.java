package com.dortevik.android.asl.utils;

/**
 * Reports non-cellular mode, and ending a cellular call does nothing.
 */
public class GSMCallStateReceiver extends AbsGSMCallStateReceiver {
    @Override
    protected boolean isCellularMode() {
        return false;
    }

    @Override
    void endGsmCall(String remoteNumber) {
        // No-op: cellular calls are not handled here
    }
}
