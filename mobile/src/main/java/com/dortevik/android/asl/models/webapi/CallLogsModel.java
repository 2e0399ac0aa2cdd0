/*
 * Maps a "call_logs" array onto a list of CallLogModel records. Each record holds the remote
 * party's name and number, the local number, a type string, a start time string and an Integer
 * duration. NewCallLogsModel separately models a has_records flag with a since string.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CallLogsModel extends ErrorModel {


    /**
     * A non-static inner class, so building one in code needs an enclosing instance, as in
     * logs.new NewCallLogsModel().
     */
    public class NewCallLogsModel {

        /**
         * A primitive boolean, so a missing has_records key cannot be told apart from false: both
         * read as false.
         */
        @SerializedName("has_records")
        @Expose
        private boolean hasRecords;
        @Expose
        private String since;

        public boolean hasRecords() {
            return hasRecords;
        }

        public void setHasRecords(boolean hasRecords) {
            this.hasRecords = hasRecords;
        }

        public String getSince() {
            return since;
        }

        public void setSince(String since) {
            this.since = since;
        }

    }


    public static class CallLogModel {
        @SerializedName("remote_name")
        @Expose
        private String remoteName;
        /**
         * An Integer wrapper that is null when the key is absent, so unboxing it to int without a
         * check throws a NullPointerException. The unit is not stated here.
         */
        @SerializedName("duration")
        @Expose
        private Integer duration;
        @SerializedName("local_number")
        @Expose
        private String localNumber;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("remote_number")
        @Expose
        private String remoteNumber;
        @SerializedName("start_time")
        @Expose
        private String startTime;

        public String getRemoteName() {
            return remoteName;
        }

        public void setRemoteName(String remoteName) {
            this.remoteName = remoteName;
        }

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public String getLocalNumber() {
            return localNumber;
        }

        public void setLocalNumber(String localNumber) {
            this.localNumber = localNumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemoteNumber() {
            return remoteNumber;
        }

        public void setRemoteNumber(String remoteNumber) {
            this.remoteNumber = remoteNumber;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

    }

    /**
     * A CallLogsModel created with new returns this empty list rather than null until logs are
     * set.
     */
    @SerializedName("call_logs")
    @Expose
    private List<CallLogModel> callLogs = new ArrayList<>();


    public List<CallLogModel> getCallLogs() {
        return callLogs;
    }

    public void setCallLogs(List<CallLogModel> callLogs) {
        this.callLogs = callLogs;
    }

}
