/*
 * Gson model of mobile calling settings, extending ErrorModel. It holds a status code and a nested
 * settings object with overall, inbound and outbound enable flags, inbound and outbound
 * terms-accepted flags, and two hash strings. Fields marked serialize = false are read from a
 * response but left out when this model is written back as a request, provided Gson is set to
 * honor @Expose.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileCallSettingsModel extends ErrorModel {

    /**
     * Read only from responses: serialize = false keeps status out of any JSON produced from this
     * model.
     */
    @Expose(serialize = false)
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("ooma_mobile")
    private OomaMobile oomaMobile;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public OomaMobile getOomaMobile() {
        return oomaMobile;
    }

    public void setOomaMobile(OomaMobile oomaMobile) {
        this.oomaMobile = oomaMobile;
    }


    /**
     * Every field is boxed, so a key missing from the JSON stays null rather than false. Callers
     * that unbox must handle null.
     */
    public static class OomaMobile {

        /**
         * Like status, hashA and hashB are deserialize-only and are never sent back.
         */
        @Expose(serialize = false)
        @SerializedName("hash_a")
        private String hashA;

        @Expose(serialize = false)
        @SerializedName("hash_b")
        private String hashB;

        /**
         * Of the nested fields, only the enable flags and terms-accepted flags are serialized, so
         * an update built from this object carries just those five values.
         */
        @Expose
        @SerializedName("enabled")
        private Boolean enabled;

        @Expose
        @SerializedName("inbound_enabled")
        private Boolean inboundEnabled;

        @Expose
        @SerializedName("outbound_enabled")
        private Boolean outboundEnabled;

        @Expose
        @SerializedName("outbound_tc_accepted")
        private Boolean outboundTcAccepted;

        @Expose
        @SerializedName("inbound_tc_accepted")
        private Boolean inboundTcAccepted;


        public Boolean getInboundEnabled() {
            return inboundEnabled;
        }

        public void setInboundEnabled(Boolean inboundEnabled) {
            this.inboundEnabled = inboundEnabled;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public Boolean getOutboundTcAccepted() {
            return outboundTcAccepted;
        }

        public void setOutboundTcAccepted(Boolean outboundTcAccepted) {
            this.outboundTcAccepted = outboundTcAccepted;
        }

        public String getHashA() {
            return hashA;
        }

        public void setHashA(String hashA) {
            this.hashA = hashA;
        }

        public String getHashB() {
            return hashB;
        }

        public void setHashB(String hashB) {
            this.hashB = hashB;
        }

        public Boolean getOutboundEnabled() {
            return outboundEnabled;
        }

        public void setOutboundEnabled(Boolean outboundEnabled) {
            this.outboundEnabled = outboundEnabled;
        }

        public Boolean getInboundTcAccepted() {
            return inboundTcAccepted;
        }

        public void setInboundTcAccepted(Boolean inboundTcAccepted) {
            this.inboundTcAccepted = inboundTcAccepted;
        }
    }
}
