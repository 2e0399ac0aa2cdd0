/*
 * Describes one call and moves it across Android Parcels: remote party, state, type, duration, id,
 * GUID and an optional SLError. State and type are held as enums but travel as the integer codes
 * in each enum's value field. The setters and the Creator decode with fromValue, and writeToParcel
 * encodes with getValue. createFromParcel must read fields in exactly the order writeToParcel
 * writes them: two strings, state code, anonymous flag, error, duration, type code, id, GUID.
 * Adding or moving a field means changing both sides together.
 */
package com.dortevik.android.jcc;

import android.os.Parcel;
import android.os.Parcelable;

public class CallInfo implements Parcelable {

    /**
     * Call lifecycle states keyed by integer codes -1 through 6; the codes, not the ordinals, go
     * into the parcel.
     */
    public static enum CallState {

        INVALID(-1),
        CALL_STATE_NULL(0),                 /**< Before INVITE is sent or received  */
        CALL_STATE_CALLING(1),              /**< Sent INVITE (UAC)                  */
        CALL_STATE_INCOMING(2),             /**< Received INVITE (UAS)              */
        CALL_STATE_EARLY(3),                /**< Sent/received 1xx response         */
        CALL_STATE_CONNECTING(4),           /**< Sending/receiving 200/ACK          */
        CALL_STATE_CONFIRMED(5),            /**< Dialog established                 */
        CALL_STATE_DISCONNECTED(6);
        private int value;

        CallState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any code outside 0..6 yields INVALID rather than throwing. For example, 7 gives INVALID,
         * and -1 also lands on INVALID through the default.
         */
        public static CallState fromValue(int value) {
            CallState callState = INVALID;
            switch (value) {
                case 0:
                    callState = CALL_STATE_NULL;
                    break;
                case 1:
                    callState = CALL_STATE_CALLING;
                    break;
                case 2:
                    callState = CALL_STATE_INCOMING;
                    break;
                case 3:
                    callState = CALL_STATE_EARLY;
                    break;
                case 4:
                    callState = CALL_STATE_CONNECTING;
                    break;
                case 5:
                    callState = CALL_STATE_CONFIRMED;
                    break;
                case 6:
                    callState = CALL_STATE_DISCONNECTED;
                    break;
            }
            return callState;
        }
    }

    /**
     * Call direction keyed by codes 0 through 3; like CallState, the code and not the ordinal
     * crosses the parcel.
     */
    public static enum CallType {

        INVALID(0),        // invalid CallType,
        INCOMING(1),       // incoming call/dialback
        OUTGOING(2),       // outgoing call/dialout
        MAX(3);             // internal use only!
        private int value;


        CallType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 1, 2 and 3 give INCOMING, OUTGOING and MAX; 0 and any other code give INVALID.
         */
        public static CallType fromValue(int value) {
            CallType callType = INVALID;
            switch (value) {
                case 3:
                    callType = MAX;
                    break;
                case 1:
                    callType = INCOMING;
                    break;
                case 2:
                    callType = OUTGOING;
                    break;
            }
            return callType;
        }
    }

    private String remoteNumber;
    private String remoteName;
    private boolean anonymous;
    private CallState callState;
    /**
     * Optional detail; toString prints its fields only when this is non-null.
     */
    private SLError error;
    private int duration;
    private CallType callType;
    private int callID;
    private String guid;

    public CallState getCallState() {
        return callState;
    }

    /**
     * Takes the raw code, so an unknown value such as 9 stores INVALID rather than null.
     */
    public void setCallState(int callState) {
        this.callState = CallState.fromValue(callState);
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public SLError getError() {
        return error;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public CallType getCallType() {
        return callType;
    }

    /**
     * Same decoding as setCallState: for example, 2 stores OUTGOING and 0 or 7 store INVALID.
     */
    public void setCallType(int callType) {
        this.callType = CallType.fromValue(callType);
    }

    public int getCallID() {
        return callID;
    }

    public void setCallID(int callID) {
        this.callID = callID;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public static final Parcelable.Creator<CallInfo> CREATOR = new Parcelable.Creator<CallInfo>() {
        @Override
        public CallInfo createFromParcel(Parcel source) {
            CallInfo callInfo = new CallInfo();
            callInfo.remoteNumber = source.readString();
            callInfo.remoteName = source.readString();
            callInfo.callState = CallState.fromValue(source.readInt());
            // Any positive int reads as anonymous; writeToParcel only ever writes 1 or 0.
            callInfo.anonymous = source.readInt() > 0;
            // Passes SLError's class loader so the nested Parcelable can be rebuilt; a null error
            // written by writeParcelable reads back as null.
            callInfo.error = source.readParcelable(SLError.class.getClassLoader());
            callInfo.duration = source.readInt();
            callInfo.callType = CallType.fromValue(source.readInt());
            callInfo.callID = source.readInt();
            callInfo.guid = source.readString();

            return callInfo;
        }

        @Override
        public CallInfo[] newArray(int size) {
            return new CallInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remoteNumber);
        dest.writeString(remoteName);
        // Writes value codes, not ordinals. INVALID therefore goes out as -1 (its ordinal would be
        // 0), and fromValue maps it back to INVALID.
        dest.writeInt(callState.getValue());
        dest.writeInt(anonymous ? 1 : 0);
        dest.writeParcelable(error, flags);
        dest.writeInt(duration);
        dest.writeInt(callType.getValue());
        dest.writeInt(callID);
        dest.writeString(guid);

    }

    /**
     * Builds multi-line debug text, one "label: value" line per field, with error lines only when
     * an SLError is attached.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Remote number: ").append(remoteNumber);
        builder.append("\nRemote Name: ").append(remoteName);
        builder.append("\nDuration: ").append(duration);
        builder.append("\nCall ID: ").append(callID);
        builder.append("\nCall UUID: ").append(guid);
        builder.append("\nAnonymous: ").append(anonymous);
        // Prints numeric codes rather than enum names, for example 2 for OUTGOING and 5 for
        // CALL_STATE_CONFIRMED.
        builder.append("\nCallType: ").append(callType.getValue());
        builder.append("\nCallState: ").append(callState.getValue());

        if (error != null) {
            builder.append("\nErrorCode: ").append(error.getErrorCode());
            builder.append("\nErrorDescription: ").append(error.getDescription());
        }

        return builder.toString();
    }
}
