/*
 * Gson model of system settings, extending ErrorModel. A "system" object holds fax settings, a
 * time zone, a call-waiting indication and a 10-digit dialing value. Every leaf value is a String
 * except the fax redundancy, which is an Integer.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SystemSettingsModel extends ErrorModel {

    @Expose
    @SerializedName("system")
    private System system;

    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    /**
     * Inside this file the simple name System refers to this class, so java.lang.System must be
     * written with its full name here.
     */
    public static class System {

        @Expose
        @SerializedName("premier_fax")
        private PremierFax premierFax;

        @Expose
        @SerializedName("time_zone")
        private String timeZone;

        @Expose
        @SerializedName("call_waiting_indication")
        private String callWaitingIndication;

        @Expose
        @SerializedName("10_digit_dialing")
        private String _10DigitDialing;

        public String get10DigitDialing() {
            return _10DigitDialing;
        }

        public void set10DigitDialing(String dialing) {
            this._10DigitDialing = dialing;
        }

        public PremierFax getPremierFax() {
            return premierFax;
        }

        public void setPremierFax(PremierFax premierFax) {
            this.premierFax = premierFax;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getCallWaitingIndication() {
            return callWaitingIndication;
        }

        public void setCallWaitingIndication(String callWaitingIndication) {
            this.callWaitingIndication = callWaitingIndication;
        }
    }

    /**
     * Declared as an inner class rather than a static one, so building it directly needs an
     * enclosing instance, as in model.new PremierFax().
     */
    public class PremierFax {

        @Expose
        @SerializedName("redundancy")
        private Integer redundancy;
        /**
         * enabled is a String here, not a Boolean, so callers compare text instead of unboxing.
         */
        @Expose
        @SerializedName("enabled")
        private String enabled;

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public Integer getRedundancy() {
            return redundancy;
        }

        public void setRedundancy(Integer redundancy) {
            this.redundancy = redundancy;
        }

    }
}
