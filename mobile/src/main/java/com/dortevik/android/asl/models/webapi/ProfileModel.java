package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the account profile request. LoginManager compares its spn with the login number.
 */
public class ProfileModel extends ErrorModel {

    @SerializedName("profile")
    @Expose
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }

    public static class Profile {

        @SerializedName("spn")
        @Expose
        private String spn;

        public String getSpn() {
            return spn;
        }
    }
}
