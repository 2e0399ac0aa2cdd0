/*
 * Holds a web API error reply as read by Gson. There is no @SerializedName, so the JSON keys are
 * the field names error, code, english_error and cause. There are no setters, and code stays 0
 * when absent.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;

/**
 * Used when webapi error occurred
 */
public class ApiErrorModel {
    @Expose
    private String error;

    @Expose
    private int code;

    @Expose
    private String english_error;

    @Expose
    private String cause;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getEnglishError() {
        return english_error;
    }

    public String getCause() {
        return cause;
    }
}
