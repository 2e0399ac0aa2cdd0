/*
 * Push token data set through setters only: with no getters, it is read back solely through Gson
 * serialization. JSON keys are the field names, except that appName and isDedicatedFb are renamed
 * by SerializedName. All booleans start false, and strings start null.
 */
package com.dortevik.android.asl.models;

import com.google.gson.annotations.SerializedName;

public class PushTokenModel {

    private String name;
    private String token;
    private String os;
    @SerializedName("app_name")
    private String appName;
    private boolean overwrite;
    private boolean production;

    @SerializedName("dedicated_firebase")
    private boolean isDedicatedFb = false;

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setProduction(boolean production) {
        this.production = production;
    }

    public void setDedicatedFb(boolean dedicatedFb) {
        isDedicatedFb = dedicatedFb;
    }

}
