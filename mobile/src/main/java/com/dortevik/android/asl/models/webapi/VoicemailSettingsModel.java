/*
 * Gson model of voicemail settings, extending ErrorModel. It holds a status code and a nested
 * voicemail object. In that object, notifications, pickup time and monitoring go both ways, while
 * minimum duration and transcription availability are read-only. An update written from this model
 * therefore carries only the two-way fields.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoicemailSettingsModel extends ErrorModel {

    @Expose
    @SerializedName("voicemail")
    private Voicemail voicemail;

    /**
     * Read-only: serialize = false keeps it out of outgoing JSON.
     */
    @Expose(serialize = false)
    @SerializedName("status")
    private Integer status;

    public Voicemail getVoicemail() {
        return voicemail;
    }

    public void setVoicemail(Voicemail voicemail) {
        this.voicemail = voicemail;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static class Voicemail {

        /**
         * Elements are untyped, so each holds whatever Gson builds for its JSON value: maps for
         * objects, Double for numbers, String for strings. The list starts empty rather than null.
         */
        @Expose
        @SerializedName("notifications")
        private List<Object> notifications = new ArrayList<>();

        /**
         * Deserialize-only like transcriptionAvailable below, so values changed here are never
         * sent.
         */
        @Expose(serialize = false)
        @SerializedName("minimum_duration")
        private Integer minimumDuration;

        /**
         * Integer taken as sent; its unit and range are not checked here.
         */
        @Expose
        @SerializedName("pickup_time")
        private Integer pickupTime;

        /**
         * Boxed, so null when absent and omitted on write by Gson's default null handling.
         */
        @Expose
        @SerializedName("monitoring")
        private Boolean monitoring;

        @Expose(serialize = false)
        @SerializedName("transcription_available")
        private Boolean transcriptionAvailable;

        public Boolean getTranscriptionAvailable() {
            return transcriptionAvailable;
        }

        public void setTranscriptionAvailable(Boolean transcriptionAvailable) {
            this.transcriptionAvailable = transcriptionAvailable;
        }

        public Integer getMinimumDuration() {
            return minimumDuration;
        }

        public void setMinimumDuration(Integer minimumDuration) {
            this.minimumDuration = minimumDuration;
        }

        public Boolean getMonitoring() {
            return monitoring;
        }

        public void setMonitoring(Boolean monitoring) {
            this.monitoring = monitoring;
        }

        public List<Object> getNotifications() {
            return notifications;
        }

        public void setNotifications(List<Object> notifications) {
            this.notifications = notifications;
        }

        public Integer getPickupTime() {
            return pickupTime;
        }

        public void setPickupTime(Integer pickupTime) {
            this.pickupTime = pickupTime;
        }

    }
}
