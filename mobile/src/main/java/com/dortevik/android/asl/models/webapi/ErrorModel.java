package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;

/**
 * Base of the web API replies: a reply whose "error" is not empty reports a failure.
 */
public class ErrorModel {

    @Expose
    private String error;

    public String getError() {
        return error;
    }
}
