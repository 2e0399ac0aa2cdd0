/*
 * Binds the customer, locale, service and credential strings of an authentication response onto
 * Gson fields via @SerializedName, on top of ErrorModel. Each member is a plain getter or setter
 * with no parsing or validation. Values therefore stay exactly as the JSON gave them, and any
 * absent key reads as null.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthPhase2Model extends ErrorModel {

    @SerializedName("customer_pk")
    @Expose
    private String customerPk;
    /**
     * Kept as a String, not a number, so callers must parse it, and a missing key yields null
     * rather than zero.
     */
    @SerializedName("interval")
    @Expose
    private String interval;
    @SerializedName("locale")
    @Expose
    private String locale;
    /**
     * Object-typed, so Gson stores the JSON as a String, Double, Boolean, Map or List according to
     * its type, and callers must check the runtime type.
     */
    @SerializedName("cloud")
    @Expose
    private Object cloud;
    @SerializedName("access_secret")
    @Expose
    private String accessSecret;
    /**
     * A String rather than a Boolean, so code must compare its text instead of testing it as a
     * flag.
     */
    @SerializedName("cc_expired")
    @Expose
    private String ccExpired;
    @SerializedName("service_level")
    @Expose
    private String serviceLevel;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("spn")
    @Expose
    private String spn;
    @SerializedName("tenant")
    @Expose
    private String tenant;

    public String getCustomerPk() {
        return customerPk;
    }

    public void setCustomerPk(String customerPk) {
        this.customerPk = customerPk;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Object getCloud() {
        return cloud;
    }

    public void setCloud(Object cloud) {
        this.cloud = cloud;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public String getCcExpired() {
        return ccExpired;
    }

    public void setCcExpired(String ccExpired) {
        this.ccExpired = ccExpired;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSpn() {
        return spn;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }
}
