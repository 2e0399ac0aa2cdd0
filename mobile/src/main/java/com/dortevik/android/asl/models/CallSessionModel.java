/*
 * Keeps the mutable state of one call: its identifiers, start times, remote contact and direction,
 * conference port, media and transport security flags, last status and reason codes, and recording
 * and ZRTP flags. The class has no logic beyond getters and setters. The media status is kept as a
 * raw int whose codes are defined by the nested MEDIASTATE enum, so callers convert with getValue
 * and fromInteger themselves.
 */
package com.dortevik.android.asl.models;

public class CallSessionModel {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Constants, enums and member variables ////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public enum MEDIASTATE {
        /**
         * The mediaStatus field holds these codes 0 to 4.
         */
        NONE(0),
        ACTIVE(1),
        LOCAL_HOLD(2),
        REMOTE_HOLD(3),
        ERROR(4);

        private final int value;
        MEDIASTATE(int i) {
            this.value = i;
        }
        public int getValue() { return value; }

        /**
         * Returns null for any code outside 0 to 4. Because setMediaStatus accepts any int, a
         * caller converting the stored status must be ready for null.
         */
        public static MEDIASTATE fromInteger(int i) {
            switch (i) {
                case 0: return NONE;
                case 1: return ACTIVE;
                case 2: return LOCAL_HOLD;
                case 3: return REMOTE_HOLD;
                case 4: return ERROR;
            }

            return null;
        }
    }

	/**
	 * There is no initializer, so the id is 0 until setId is called.
	 */
	private long id;
	/**
	 * Both callStart and connectStart stay 0 until set, and this class does not fix their time
	 * unit.
	 */
	private long callStart = 0;
	/**
	 * callId, callState and confPort all start at -1 and keep that value until a setter replaces
	 * it.
	 */
	private int callId = -1;
	private int callState = -1;
	/**
	 * Starts as null, unlike lastStatusComment and mediaSecureInfo, which start empty, so readers
	 * of the remote contact must handle null.
	 */
	private String remoteContact;
	private boolean incoming;
	private int confPort = -1;
	/**
	 * Starts at MEDIASTATE.NONE's code 0. The setter takes any int without checking it against the
	 * enum.
	 */
	private int mediaStatus = MEDIASTATE.NONE.getValue();
	private boolean mediaSecure = false;
    /**
     * An int rather than a boolean like mediaSecure, and this class gives its values no meaning.
     */
    private int transportSecure = 0;
	private boolean mediaHasVideoStream = false;
	private long connectStart = 0;
	private int lastStatusCode = 0;
	private String lastStatusComment = "";
	private int lastReasonCode = 0;
	private String mediaSecureInfo = "";
    private boolean canRecord = false;
    private boolean recording = false;
	private boolean zrtpSASVerified = false;
	private boolean hasZrtp = false;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Public or internal methods ///////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public long getId() {
	    return id;
	}

	public void setId(long id) {
	    this.id = id;
	}

	public long getCallStart() {
	    return callStart;
	}

	public void setCallStart(long callStart) {
	    this.callStart = callStart;
	}

    public int getCallId() {
	    return callId;
	}

	public void setCallId(int callId) {
	    this.callId = callId;
	}

	public int getCallState() {
	    return callState;
	}

	public void setCallState(int callState) {
	    this.callState = callState;
	}

	public String getRemoteContact() {
	    return remoteContact;
	}

	public void setRemoteContact(String remoteContact) {
	    this.remoteContact = remoteContact;
	}

	public boolean isIncoming() {
	    return incoming;
	}

	/**
	 * The setter's name differs from the getter isIncoming, but both use the same field.
	 */
	public void setIsIncoming(boolean isIncoming) {
	    this.incoming = isIncoming;
	}

	public int getConfPort() {
	    return confPort;
	}

	public void setConfPort(int confPort) {
	    this.confPort = confPort;
	}

	public int getMediaStatus() {
	    return mediaStatus;
	}

	public void setMediaStatus(int mediaStatus) {
	    this.mediaStatus = mediaStatus;
	}

	public boolean isMediaSecure() {
	    return mediaSecure;
	}

	public void setMediaSecure(boolean mediaSecure) {
	    this.mediaSecure = mediaSecure;
	}

    public int getTransportSecure() {
        return transportSecure;
    }

    public void setTransportSecure(int transportSecure) {
        this.transportSecure = transportSecure;
    }

	public boolean isMediaHasVideoStream() {
	    return mediaHasVideoStream;
	}

	public void setMediaHasVideoStream(boolean mediaHasVideoStream) {
	    this.mediaHasVideoStream = mediaHasVideoStream;
	}

	public long getConnectStart() {
	    return connectStart;
	}

	public void setConnectStart(long connectStart) {
	    this.connectStart = connectStart;
	}

	public int getLastStatusCode() {
	    return lastStatusCode;
	}

	public void setLastStatusCode(int lastStatusCode) {
	    this.lastStatusCode = lastStatusCode;
	}

	public String getLastStatusComment() {
	    return lastStatusComment;
	}

	public void setLastStatusComment(String lastStatusComment) {
	    this.lastStatusComment = lastStatusComment;
	}

	public int getLastReasonCode() {
	    return lastReasonCode;
	}

	public void setLastReasonCode(int lastReasonCode) {
	    this.lastReasonCode = lastReasonCode;
	}

	public String getMediaSecureInfo() {
	    return mediaSecureInfo;
	}

	public void setMediaSecureInfo(String mediaSecureInfo) {
	    this.mediaSecureInfo = mediaSecureInfo;
	}

    public boolean isCanRecord() {
        return canRecord;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Like setIsIncoming, the setter's name does not mirror the getter isRecording.
     */
    public void setIsRecording(boolean recording) {
        this.recording = recording;
    }

	public boolean isZrtpSASVerified() {
	    return zrtpSASVerified;
	}

	public void setZrtpSASVerified(boolean zrtpSASVerified) {
	    this.zrtpSASVerified = zrtpSASVerified;
	}

	public boolean isHasZrtp() {
	    return hasZrtp;
	}

	public void setHasZrtp(boolean hasZrtp) {
	    this.hasZrtp = hasZrtp;
	}
}
