package com.dortevik.stubs.firebase;

import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Firebase's token service behind FirebaseMessaging.getToken and deleteToken: issues
 * a token for the app's install, gives the same one until it is deleted, and a new one after. The
 * answers are the library's own completed tasks (com.google.android.gms.tasks.Tasks).
 */
@Implements(className = "com.google.firebase.messaging.FirebaseMessaging")
public class ShadowFirebaseMessaging {
    private static String token;

    /** The install's token, issued on the first request after the last deletion. */
    static synchronized String token() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID();
        return token;
    }

    static synchronized void reset() {
        token = null;
    }

    @Implementation
    protected Object getToken() {
        return completed(token());
    }

    @Implementation
    protected Object deleteToken() {
        reset();
        return completed(null);
    }

    private Object completed(Object result) {
        try {
            return Class.forName("com.google.android.gms.tasks.Tasks", true, getClass().getClassLoader())
                    .getMethod("forResult", Object.class).invoke(null, result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
