/*
 * Declares login and session control: starting a login from LoginData, asking about progress,
 * session and login state, resetting a password, logging out and relogging the current user.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.LoginData;

public interface ILoginManager {

    /**
     * Why a session ends.
     */
    enum LogoutType {
        NORMAL, AUTO, EMERGENCY, ENCRYPTION_FAIL
    }

    void login(LoginData loginData);
    boolean isLoginInProgress();
    boolean isUserSessionActive();
    boolean isLoggedIn();
    void resetPassword(String phoneNumber, String email);
    void logout();
    boolean reloginCurrentUserIfNeeded();
    boolean reloginCurrentUserIfNeeded(boolean isForce);
}
