/*
 * Gson models for privacy settings. PrivacyModel extends ErrorModel and wraps a "privacy" object.
 * That object holds the anonymous-call-block setting (an enabled flag and a treatment string), a
 * flag for blocking the outgoing caller id, and the default outgoing number. PrivacyNumbersModel
 * is a separate static nested model for a list of phone numbers with a count and an
 * enhanced-calling flag; no Privacy field refers to it. Every field is exposed in both directions,
 * so whatever is read can be written back unchanged.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrivacyModel extends ErrorModel {

    /**
     * Null when the response has no "privacy" key, so callers must check before reading nested
     * values.
     */
    @Expose
    @SerializedName("privacy")
    private Privacy privacy;

    public Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    /**
     * Groups the enabled flag with a treatment string. The code puts no limit on which treatment
     * values are accepted.
     */
    public static class AnonymousCallBlock {

        @Expose
        @SerializedName("enabled")
        private Boolean enabled;

        @Expose
        @SerializedName("treatment")
        private String treatment;

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public String getTreatment() {
            return treatment;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }
    }

    /**
     * Fields are boxed or strings. Gson skips null fields by default when writing, so a partly
     * filled Privacy sends only the keys that were set.
     */
    public static class Privacy {

        @Expose
        @SerializedName("anonymous_call_block")
        private AnonymousCallBlock anonymousCallBlock;

        /**
         * Null when absent, which keeps "not sent" apart from false.
         */
        @Expose
        @SerializedName("block_outgoing_caller_id")
        private Boolean blockOutgoingCallerId;

        @Expose
        @SerializedName("default_outgoing_number")
        private String defaultOutgoingNumber;

        public Boolean getBlockOutgoingCallerId() {
            return blockOutgoingCallerId;
        }

        public void setBlockOutgoingCallerId(Boolean blockOutgoingCallerId) {
            this.blockOutgoingCallerId = blockOutgoingCallerId;
        }

        public String getDefaultOutgoingNumber() {
            return defaultOutgoingNumber;
        }

        public void setDefaultOutgoingNumber(String defaultOutgoingNumber) {
            this.defaultOutgoingNumber = defaultOutgoingNumber;
        }

        public AnonymousCallBlock getAnonymousCallBlock() {
            return anonymousCallBlock;
        }

        public void setAnonymousCallBlock(AnonymousCallBlock anonymousCallBlock) {
            this.anonymousCallBlock = anonymousCallBlock;
        }
    }

    /**
     * Static nested, so it can be built and parsed without a PrivacyModel instance. phoneNumbers
     * starts as an empty list rather than null.
     */
    public static class PrivacyNumbersModel {

        @Expose
        @SerializedName("phone_numbers")
        private List<PhoneNumber> phoneNumbers = new ArrayList<>();
        /**
         * Taken from "vnum_count" as sent. Nothing here ties it to the size of phoneNumbers, so
         * the two may disagree.
         */
        @Expose
        @SerializedName("vnum_count")
        private Integer vnumCount;
        @Expose
        @SerializedName("enhanced_calling")
        private Boolean enhancedCalling;

        public Boolean getEnhancedCalling() {
            return enhancedCalling;
        }

        public void setEnhancedCalling(Boolean enhancedCalling) {
            this.enhancedCalling = enhancedCalling;
        }

        public Integer getVnumCount() {
            return vnumCount;
        }

        public void setVnumCount(Integer vnumCount) {
            this.vnumCount = vnumCount;
        }

        public List<PhoneNumber> getPhoneNumbers() {
            return phoneNumbers;
        }

        public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }

        /**
         * One entry of the phone_numbers array: sub-account id and name, the number itself, a ring
         * pattern, a starcode and a caller-id name.
         */
        public static class PhoneNumber {

            @Expose
            @SerializedName("sub_account_id")
            private String subAccountId;
            @Expose
            @SerializedName("phone_number")
            private String phoneNumber;
            /**
             * Integer taken as sent; no range is checked here.
             */
            @Expose
            @SerializedName("ring_pattern")
            private Integer ringPattern;
            /**
             * Typed as Object, so Gson stores whatever JSON type arrives: a String for a string, a
             * Double for a number, a map for an object, or null. Callers must check the type
             * before casting.
             */
            @Expose
            @SerializedName("sub_account_name")
            private Object subAccountName;
            /**
             * Kept as a String, so any leading characters or zeros survive parsing unchanged.
             */
            @Expose
            @SerializedName("starcode")
            private String starcode;
            @Expose
            @SerializedName("caller_id_name")
            private String callerIdName;

            public String getStarcode() {
                return starcode;
            }

            public void setStarcode(String starcode) {
                this.starcode = starcode;
            }

            public Object getSubAccountName() {
                return subAccountName;
            }

            public void setSubAccountName(Object subAccountName) {
                this.subAccountName = subAccountName;
            }

            public Integer getRingPattern() {
                return ringPattern;
            }

            public void setRingPattern(Integer ringPattern) {
                this.ringPattern = ringPattern;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getSubAccountId() {
                return subAccountId;
            }

            public void setSubAccountId(String subAccountId) {
                this.subAccountId = subAccountId;
            }

            public String getCallerIdName() {
                return callerIdName;
            }

            public void setCallerIdName(String callerIdName) {
                this.callerIdName = callerIdName;
            }
        }
    }
}
