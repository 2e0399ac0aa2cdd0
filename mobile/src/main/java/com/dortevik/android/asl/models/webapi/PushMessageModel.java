/*
 * Holds the fields of a push message: remote name and number, inception number, timestamp, log
 * level, call-rating flag, new and saved message counts, and a push id. The string constants name
 * the payload keys for these values. The class does no parsing itself and is filled only through
 * setters.
 */
package com.dortevik.android.asl.models.webapi;

public class PushMessageModel extends BasePushMessageModel {

    /**
     * Sentinel used as the timestamp's starting value, so -1 means no timestamp has been set.
     */
    public static final int UNDEFINED = -1;
    public static final String REMOTE_NAME = "remote_name";
    public static final String REMOTE_NUMBER = "remote_number";
    /**
     * Two key spellings that differ only in the case of the first letter. Code matching keys
     * exactly must try both.
     */
    public static final String NEW_MSGS_NEW_FORMAT = "New_msgs";
    public static final String NEW_MSGS_OLD_FORMAT = "new_msgs";
    public static final String SAVED_MSGS = "saved_msgs";
    public static final String LOG_LEVEL = "log_level";
    public static final String CALL_RATING_MODE = "call_quality_rating_mode";
    /**
     * Key string "time_stamp", while the field below is named timestamp.
     */
    public static final String TIMESTAMP = "time_stamp";
    public static final String PUSH_ID = "push_id";
    public static final String DATA = "data";
    public static final String INCEPTION_NUMBER = "inception_number";

    private String remoteName;

    private String remoteNumber;

    private String inceptionNumber;

    /**
     * Starts at UNDEFINED (-1) rather than 0, so an unset timestamp can be told apart from epoch
     * zero.
     */
    private long timestamp = UNDEFINED;

    private String logLevel;

    /**
     * Primitive, so it is false until a setter runs.
     */
    private boolean callRatingMode;

    /**
     * The counts are primitive ints defaulting to 0, so an absent count cannot be told apart from
     * a count of zero.
     */
    private int savedMsgs;

    private int newMsgs;

    private String pushId;

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isCallRatingModeEnabled() {
        return callRatingMode;
    }

    public void setCallRaingModeEnabled(boolean callRatingModeEnabled) {
        this.callRatingMode = callRatingModeEnabled;
    }

    public int getSavedMsgs() {
        return savedMsgs;
    }

    public void setSavedMsgs(int savedMsgs) {
        this.savedMsgs = savedMsgs;
    }

    public int getNewMsgs() {
        return newMsgs;
    }

    public void setNewMsgs(int newMsgs) {
        this.newMsgs = newMsgs;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getInceptionNumber() {
        return inceptionNumber;
    }

    public void setInceptionNumber(String inceptionNumber) {
        this.inceptionNumber = inceptionNumber;
    }
}
