/*
 * Gson model of a voicemail listing, extending ErrorModel. It holds a list of message entries and
 * a count of new messages, and the count's getter turns an absent value into 0. Each entry carries
 * url, date, remote party, duration, new flag and id, plus a folder name that is only written out,
 * never read.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoicemailMessagesModel extends ErrorModel {

    /**
     * Starts as an empty list rather than null.
     */
    @Expose
    @SerializedName("messages")
    private List<VoicemailMessage> messages = new ArrayList<>();
    /**
     * Boxed, so a missing "count_new" leaves it null. getCountNew hides that case.
     */
    @Expose
    @SerializedName("count_new")
    private Integer countNew;

    public List<VoicemailMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<VoicemailMessage> messages) {
        this.messages = messages;
    }

    /**
     * Returns 0 when the key was absent. For example, a response without "count_new" gives 0, and
     * "count_new": 3 gives 3.
     */
    public int getCountNew() {
        return countNew != null ? countNew : 0;
    }

    public void setCountNew(int count) {
        countNew = count;
    }

    public static class VoicemailMessage {

        @Expose
        @SerializedName("url")
        private String url;
        /**
         * deserialize = false: the folder name is written when serializing but ignored when
         * reading, so parsed entries keep a null folderName until setFolderName is called. It has
         * no getter.
         */
        @Expose(deserialize = false)
        @SerializedName("folder")
        private String folderName;
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("remote_number")
        private String remoteNumber;
        /**
         * date and duration stay raw strings; nothing here parses them.
         */
        @Expose
        @SerializedName("duration")
        private String duration;
        /**
         * Boxed, so it may be null when "is_new" is missing.
         */
        @Expose
        @SerializedName("is_new")
        private Boolean isNew;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("remote_name")
        private String remoteName;

        public String getRemoteName() {
            return remoteName;
        }

        public void setRemoteName(String remoteName) {
            this.remoteName = remoteName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getIsNew() {
            return isNew;
        }

        public void setIsNew(Boolean isNew) {
            this.isNew = isNew;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getRemoteNumber() {
            return remoteNumber;
        }

        public void setRemoteNumber(String remoteNumber) {
            this.remoteNumber = remoteNumber;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String webUrl) {
            url = webUrl;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }
    }
}
