/*
 * Holds a CallInfo together with whether the call is incoming and its connection time. The fields
 * are package-private and the class has a no-argument constructor so that the generated parcel
 * wrapper can create it and set the fields directly.
 */
package com.dortevik.android.asl.sip.models;

import com.dortevik.android.jcc.CallInfo;

import org.parceler.Parcel;

@Parcel
public class CallInfoContaiter {

    public static final int INVALID_ID = -1;

    /**
     * Evaluates to -2, one below INVALID_ID, so the two sentinels never collide.
     */
    public static final int INVALID_CALL_ID = INVALID_ID - 1;

    CallInfo mCallInfo;

    boolean mIsIncoming;

    long mConnectionTime;

    public CallInfoContaiter() {
    }

    public CallInfoContaiter(CallInfo callInfo) {
        mCallInfo = callInfo;
    }

    public void setConnectionTime(long connectionTime) {
        this.mConnectionTime = connectionTime;
    }

    public long getConnectionTime() {
        return mConnectionTime;
    }

    public boolean isIncoming() {
        return this.mIsIncoming;
    }

    public void setIsIncoming(boolean isIncoming) {
        this.mIsIncoming = isIncoming;
    }

    public void setCallInfo(CallInfo callInfo) {
        this.mCallInfo = callInfo;
    }

    public CallInfo getCallInfo() {
        return mCallInfo;
    }

}
