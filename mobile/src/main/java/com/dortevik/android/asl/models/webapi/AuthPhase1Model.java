/*
 * Binds the "request_token" and "request_secret" strings of a response onto Gson fields, next to
 * what ErrorModel supplies. It only stores and returns them, with no check on presence or format.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthPhase1Model extends ErrorModel {

    @SerializedName("request_secret")
    @Expose
    private String requestSecret;
    @SerializedName("request_token")
    @Expose
    private String requestToken;

    public String getRequestSecret() {
        return requestSecret;
    }

    public void setRequestSecret(String requestSecret) {
        this.requestSecret = requestSecret;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

}
