package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for corekit's push registration (PushInteractorImpl): the token is kept for the
 * logged-in account; a test push is recorded as sent to it (see CoreKit.sentPushes()).
 */
@Implements(className = "com.dortevik.oomakitwrapper.pushes.PushInteractorImpl")
public class ShadowPushInteractor {
    @Implementation
    protected void registerTokenNative(String token) {
        if (CoreKit.authorized) CoreKit.setValue("push_token", token);
    }

    @Implementation
    protected void sendTestPushNative(boolean isAPNS, Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            String token = CoreKit.value("push_token", null);
            if (token == null) {
                failure.invoke(CoreKit.BAD_REQUEST);
                return;
            }
            synchronized (CoreKit.class) {
                CoreKit.sentPushes.add(CoreKit.object("token", token,
                        "category", isAPNS ? "test_apns_push" : "test_push",
                        "time_stamp", String.valueOf(System.currentTimeMillis() / 1000)));
            }
            success.invoke();
        });
    }
}
