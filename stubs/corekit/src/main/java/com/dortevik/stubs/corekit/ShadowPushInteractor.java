package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for corekit's push registration (PushInteractorImpl): the token is kept for the
 * logged-in account; a test push is sent to it (written to the diagnostic log).
 */
@Implements(className = "com.dortevik.oomakitwrapper.pushes.PushInteractorImpl")
public class ShadowPushInteractor {
    @Implementation
    protected void registerTokenNative(String token) {
        if (!CoreKit.authorized) return;
        CoreKit.setValue("push_token", token);
        CoreKit.log("push token registered: " + token);
    }

    @Implementation
    protected void sendTestPushNative(boolean isAPNS, Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            String token = CoreKit.value("push_token", null);
            if (token == null) {
                failure.invoke(CoreKit.BAD_REQUEST);
                return;
            }
            CoreKit.log((isAPNS ? "test APNS push" : "test push") + " sent to " + token);
            success.invoke();
        });
    }
}
