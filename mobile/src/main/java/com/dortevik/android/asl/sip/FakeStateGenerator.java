/*
 * Injects a synthetic disconnected state into JccStateReceiver unless the last state it recorded
 * is already disconnected. It builds a CallInfo with call id -1, outgoing type, zero duration and
 * an empty guid, then passes it to onCallStateChanged exactly as a real state change would be.
 */
package com.dortevik.android.asl.sip;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.jcc.CallInfo;

class FakeStateGenerator {

    private static final int INVALID_CALL_ID = -1;
    private JccStateReceiver mJccStateReceiver;

    FakeStateGenerator(@NonNull JccStateReceiver jccStateReceiver) {
        mJccStateReceiver = jccStateReceiver;
    }

    /**
     * Force generate disconnected call state via StateReceiver
     */
    void generateDisconnectedCallState() {
        final CallInfoContaiter lastCallInfo = mJccStateReceiver.getLastCallStateInfo();
        // This check prevents a second disconnect event when one was already seen. A null last
        // state still produces one.
        if (lastCallInfo != null && lastCallInfo.getCallInfo().getCallState() == CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            return;
        }

        CallInfo mockCall = new CallInfo();
        mockCall.setCallID(INVALID_CALL_ID);
        mockCall.setCallState(CallInfo.CallState.CALL_STATE_DISCONNECTED.getValue());
        mockCall.setCallType(CallInfo.CallType.OUTGOING.getValue());
        mockCall.setDuration(0);
        mockCall.setGuid("");

        mJccStateReceiver.onCallStateChanged(mockCall);

    }
}
