package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data model to update password
 */
public class UpdatePasswordModel {


    /**
     * User data for update
     */
    @Expose
    @SerializedName("security")
    private SecurityModel security;

    /**
     * Gets security model.
     *
     * @return security model
     */
    public SecurityModel getSecurity() {
        // Null until set, or when the JSON lacks "security".
        return security;
    }

    /**
     * Sets security model.
     *
     * @param security security model
     */
    public void setSecurity(SecurityModel security) {
        // Under Gson's default settings, null leaves the "security" key out of the body.
        this.security = security;
    }
}
