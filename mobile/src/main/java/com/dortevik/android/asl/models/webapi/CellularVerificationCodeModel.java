package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the cellular verification request; data is the code sent to the cellular number.
 */
public class CellularVerificationCodeModel extends ErrorModel {

    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
