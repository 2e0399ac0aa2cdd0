package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the reset password request: the account's phone number and the e-mail it is known by.
 */
public class ResetPasswordModel {

    @SerializedName("phone_number")
    @Expose
    private final String phoneNumber;

    @SerializedName("email")
    @Expose
    private final String email;

    public ResetPasswordModel(String phoneNumber, String email) {
        this.phoneNumber = phoneNumber;
        this.email = email;
    }
}
