/*
 * Maps the "blacklist" response onto nested Gson types. Blacklist holds a status, a Settings
 * object and a list of BlacklistEntry items, and Settings holds the personal, community and
 * nomorobo configs. The three config classes share the enabled and treatment fields but are
 * distinct types, so one cannot be passed where another is expected. In Blacklist, status and
 * entries use @Expose(serialize = false). A Gson that honours @Expose reads them from responses
 * but omits them when writing, so only settings goes out.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BlacklistModel extends ErrorModel {

    /**
     * Same shape as the other two configs. enabled is a wrapper Boolean that is null when absent,
     * and treatment is free text whose allowed values are not checked here.
     */
    public static class CommunityBlacklist {

        @SerializedName("enabled")
        @Expose
        private Boolean enabled;
        @SerializedName("treatment")
        @Expose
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

    public static class NomoroboBlacklist {

        @SerializedName("enabled")
        @Expose
        private Boolean enabled;
        @SerializedName("treatment")
        @Expose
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

    public static class PersonalBlacklist {

        @SerializedName("enabled")
        @Expose
        private Boolean enabled;
        @SerializedName("treatment")
        @Expose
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
     * Each of the three configs is null when its key is missing. A caller changing one must first
     * create it and set it here, or getPersonalBlacklist().setEnabled(...) throws a
     * NullPointerException.
     */
    public static class Settings {

        @SerializedName("personal_blacklist")
        @Expose
        private PersonalBlacklist personalBlacklist;
        @SerializedName("community_blacklist")
        @Expose
        private CommunityBlacklist communityBlacklist;
        @SerializedName("nomorobo_blacklist")
        @Expose
        private NomoroboBlacklist nomoroboBlacklist;

        public PersonalBlacklist getPersonalBlacklist() {
            return personalBlacklist;
        }

        public void setPersonalBlacklist(PersonalBlacklist personalBlacklist) {
            this.personalBlacklist = personalBlacklist;
        }

        public CommunityBlacklist getCommunityBlacklist() {
            return communityBlacklist;
        }

        public void setCommunityBlacklist(CommunityBlacklist communityBlacklist) {
            this.communityBlacklist = communityBlacklist;
        }

        public NomoroboBlacklist getNomoroboBlacklist() {
            return nomoroboBlacklist;
        }

        public void setNomoroboBlacklist(NomoroboBlacklist nomoroboBlacklist) {
            this.nomoroboBlacklist = nomoroboBlacklist;
        }

    }

    public static class Blacklist {

        /**
         * An Integer wrapper, so a missing status stays null rather than 0. Because of serialize =
         * false, it is only read, never written.
         */
        @SerializedName("status")
        @Expose(serialize = false)
        private Integer status;
        @Expose
        @SerializedName("settings")
        private Settings settings;
        /**
         * A Blacklist made with new starts with an empty list. setEntries stores whatever list it
         * gets, null included, and getEntries returns that same list, not a copy.
         */
        @Expose(serialize = false)
        @SerializedName("entries")
        private List<BlacklistEntry> entries = new ArrayList<>();

        public List<BlacklistEntry> getEntries() {
            return entries;
        }

        public void setEntries(List<BlacklistEntry> entries) {
            this.entries = entries;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Settings getSettings() {
            return settings;
        }

        public void setSettings(Settings settings) {
            this.settings = settings;
        }

    }

    @Expose
    @SerializedName("blacklist")
    private Blacklist blacklist;

    public Blacklist getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(Blacklist blacklist) {
        this.blacklist = blacklist;
    }

}
