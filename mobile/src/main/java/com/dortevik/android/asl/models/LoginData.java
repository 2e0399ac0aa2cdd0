/*
 * Holds five login inputs, fixed at construction and exposed by getters: number, password,
 * extension and two URLs. Nothing is checked, so any value may be null or empty, and since all
 * five are Strings, arguments passed in the wrong order still compile.
 */
package com.dortevik.android.asl.models;

/**
 * Container class for the login parameters.
 */
public final class LoginData {

    private final String mNumber;

    private final String mPassword;

    private final String mExtension;

    private final String mOomaUrl;

    private final String mSipUrl;

    public LoginData(String number, String password, String extension, String oomaUrl, String sipUrl) {
        mNumber = number;
        mPassword = password;
        mExtension = extension;
        mOomaUrl = oomaUrl;
        mSipUrl = sipUrl;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getOomaUrl() {
        return mOomaUrl;
    }

    public String getSipUrl() {
        return mSipUrl;
    }

}
