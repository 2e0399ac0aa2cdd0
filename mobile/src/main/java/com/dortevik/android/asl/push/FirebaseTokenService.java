/*
 * Reacts to Firebase issuing a new instance ID token: onTokenRefresh logs the token and asks the
 * push manager to register it asynchronously, the same call the push proxy command makes.
 */
package com.dortevik.android.asl.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IPushManager;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.GoogleApiHelper;

public class FirebaseTokenService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        ASLog.d("FCM new token: " + FirebaseInstanceId.getInstance().getToken());

        IPushManager pushManager =
                (IPushManager)ServiceManager.getInstance().getManager("push_notification");
        // A GoogleApiException only produces a warning, and the refresh callback returns normally.
        try {
            pushManager.registerTokenAsync(true);
        } catch (GoogleApiHelper.GoogleApiException ex) {
            ASLog.w("PushRegistrationService: executePushProxyCommand: could not start registering push: " + ex.getMessage());
        }
    }
}
