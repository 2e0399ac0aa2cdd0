package com.dortevik.android.asl.models.webapi;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Common model for web responses
 */
public class WebResponseModel {

    /**
     * Error message (if exists)
     */
    @Expose
    private String error;

    /**
     * Error list (if exists)
     */
    @Expose
    private ArrayList<ApiErrorModel> errors;

    /**
     * Status code of response
     */
    @Expose
    private int status;

    /**
     * Gets error message, falling back to the first entry of the error list.
     *
     * @return error message
     */
    public String getError() {
        // Fills error from the first list entry on the first call and keeps it. Later calls and
        // isEmpty then see that value. An empty list leaves error as it was.
        if (TextUtils.isEmpty(error) && errors != null && !errors.isEmpty()) {
            error = errors.get(0).getError();
        }
        return error;
    }

    /**
     * Gets status code.
     *
     * @return status code.
     */
    public int getStatus() {
        return status;
    }

    public ArrayList<ApiErrorModel> getErrors() {
        return errors;
    }

    /**
     * Checks whether the response model is empty or not.
     *
     * @return {@code true} if model is empty, {@code false} - otherwise
     */
    public boolean isEmpty() {
        // Status is a primitive int defaulting to 0. A body with none of the three keys, or all
        // null/0, counts as empty.
        return status == 0 && error == null && errors == null;
    }
}
