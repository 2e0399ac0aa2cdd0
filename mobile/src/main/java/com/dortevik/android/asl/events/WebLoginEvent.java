package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.LoginResult;

/**
 * Event, that is fired after WebLogin command is processed
 */
public class WebLoginEvent {

    /**
     * Stored as given; a null LoginResult is not rejected here.
     */
    private final LoginResult mLoginResult;


    public WebLoginEvent(LoginResult loginResult) {
        mLoginResult = loginResult;
    }

    public LoginResult getLoginResult() {
        return mLoginResult;
    }
}
