package com.dortevik.stubs.firebase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Firebase's instance-id service behind FirebaseInstanceId.getToken (the OLD app's
 * token refresh): the install's token, the one FirebaseMessaging gives.
 */
@Implements(className = "com.google.firebase.iid.FirebaseInstanceId")
public class ShadowFirebaseInstanceId {
    @Implementation
    protected String getToken() {
        return ShadowFirebaseMessaging.token();
    }
}
