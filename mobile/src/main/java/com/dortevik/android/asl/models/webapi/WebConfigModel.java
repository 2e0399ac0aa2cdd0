/*
 * Gson model of a configuration response, extending ErrorModel. It holds a status code and a
 * configs object with an API base URL, an app-store URL, a voicemail polling frequency and alert
 * text. getNormalizedApiUrl derives the versioned API root from the base URL.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebConfigModel extends ErrorModel {

    /**
     * Unlike the other models, status here is exposed in both directions.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("configs")
    private Configs configs;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Configs getConfigs() {
        return configs;
    }

    public void setConfigs(Configs configs) {
        this.configs = configs;
    }

    public static class Configs {

        @Expose
        @SerializedName("api_url")
        private String apiUrl;

        /**
         * Typed as Object, like alertText, so callers get whatever Gson built (String, map, Double
         * or null) and must check before casting.
         */
        @Expose
        @SerializedName("app_store_url")
        private Object appStoreUrl;

        @Expose
        @SerializedName("vm_polling_frequency")
        private Integer vmPollingFrequency;

        @Expose
        @SerializedName("alert_text")
        private Object alertText;

        public Object getAppStoreUrl() {
            return appStoreUrl;
        }

        public void setAppStoreUrl(Object appStoreUrl) {
            this.appStoreUrl = appStoreUrl;
        }

        public Object getAlertText() {
            return alertText;
        }

        public void setAlertText(Object alertText) {
            this.alertText = alertText;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public Integer getVmPollingFrequency() {
            return vmPollingFrequency;
        }

        public void setVmPollingFrequency(Integer vmPollingFrequency) {
            this.vmPollingFrequency = vmPollingFrequency;
        }

        /**
         * Appends "/v1/" to the base URL as given. For example, "api" becomes "api/v1/", a base
         * ending in "/" becomes ".../" plus "/v1/", and a null apiUrl yields the text "null/v1/".
         */
        public String getNormalizedApiUrl() {
            return apiUrl + "/v1/";
        }
    }
}
