package com.dortevik.stubs.corekit;

import android.os.Handler;
import android.os.Looper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for corekit's login (OomaLoginWrapper): only the number and password of the settings
 * file log in; others get 401.
 */
@Implements(className = "com.dortevik.oomakitwrapper.OomaLoginWrapper")
public class ShadowLoginWrapper {
    @Implementation
    protected boolean isAuthorized() {
        return CoreKit.authorized;
    }

    @Implementation
    protected void authorizeNative(String username, String password, Function0<?> success,
                                   Function1<? super Integer, ?> failure) {
        boolean ok = CoreKit.login(username, password);
        CoreKit.log("login " + (ok ? "succeeded" : "failed"));
        if (ok) success.invoke();
        else failure.invoke(CoreKit.UNAUTHORISED);
    }

    @Implementation
    protected void updatePasswordNative(String currentPassword, String newPassword, Function0<?> success,
                                        Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            if (!CoreKit.password().equals(currentPassword)) {
                failure.invoke(CoreKit.INVALID_CURRENT_PASSWORD);
            } else if (newPassword.length() > 64) {
                failure.invoke(CoreKit.PASSWORD_TOO_LONG);
            } else if (newPassword.length() < 8 || !newPassword.matches(".*[0-9].*") || !newPassword.matches(".*[A-Za-z].*")) {
                failure.invoke(CoreKit.PASSWORD_VALIDATION_FAIL);
            } else {
                CoreKit.password = newPassword;
                success.invoke();
            }
        });
    }

    // The reset link goes to the account's email, so number and email must both be the account's.
    @Implementation
    protected void resetPasswordNative(String phone, String email, Function0<?> success,
                                       Function1<? super Integer, ?> failure) {
        if (CoreKit.sameNumber(phone, CoreKit.accountNumber())
                && email.trim().equalsIgnoreCase(CoreKit.account().optString("email"))) {
            CoreKit.log("password reset mail sent");
            success.invoke();
        } else {
            failure.invoke(CoreKit.BAD_REQUEST);
        }
    }

    // The session's end is handed to the app's log-out handler (given at initialize) on the main thread.
    @Implementation
    protected void deauthorizeNative(Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.logout();
        CoreKit.log("logout");
        success.invoke();
        Function0<?> handler = CoreKit.logOutHandler;
        if (handler != null) new Handler(Looper.getMainLooper()).post(handler::invoke);
    }
}
