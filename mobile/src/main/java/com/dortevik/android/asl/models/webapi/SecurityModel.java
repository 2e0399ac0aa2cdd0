package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "security" part of UpdatePasswordModel: the new account password.
 */
public class SecurityModel {

    @SerializedName("password")
    @Expose
    private final String password;

    public SecurityModel(String password) {
        this.password = password;
    }
}
