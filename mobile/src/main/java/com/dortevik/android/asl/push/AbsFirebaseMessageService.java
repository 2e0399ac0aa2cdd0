/*
 * Handles Firebase Cloud Messaging messages and token refreshes. When a message carries data,
 * generatePushModel builds a PushMessageModel from it, using setPushBaseParameters and
 * setPushTimestamp, and hands the model to the "push_notification" manager. A message without data
 * is only logged. A new token makes the "push_token_v2" manager update its registration.
 */
package com.dortevik.android.asl.push;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.dortevik.android.asl.managers.IPushTokenManager;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IPushManager;
import com.dortevik.android.asl.models.webapi.BasePushMessageModel;
import com.dortevik.android.asl.models.webapi.PushMessageModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.GoogleApiHelper;

import java.util.Map;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
abstract class AbsFirebaseMessageService extends FirebaseMessagingService {

    /**
     * Created once per service instance and reused by setPushBaseParameters to serialise each
     * message's data map.
     */
    protected final Gson mGson;

    AbsFirebaseMessageService() {
        mGson = new Gson();
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        ASLog.d("FCM Message received: " + remoteMessage.getData());
        ASLog.d("FCM Message received: " + remoteMessage.getNotification());

        // getData may be empty, e.g. for notification-only messages
        final Map<String, String> data = remoteMessage.getData();
        if (data != null && !data.isEmpty()) {
            final BasePushMessageModel pushModel = generatePushModel(data);
            // The cast throws ClassCastException if the "push_notification" entry does not
            // implement IPushManager.
            final IPushManager pushManager = (IPushManager) ServiceManager.getInstance().getManager("push_notification");
            pushManager.handleMessage(pushModel);
        }

        ASLog.d("FCM processing finished.");
    }

    @NonNull
    BasePushMessageModel generatePushModel(@NonNull final Map<String, String> data) {
        final PushMessageModel pushModel = new PushMessageModel();
        setPushBaseParameters(data, pushModel);
        pushModel.setRemoteName(data.get("remote_name"));
        pushModel.setRemoteNumber(data.get("remote_number"));
        pushModel.setInceptionNumber(data.get("inception_number"));
        // Boolean.valueOf returns true only for "true" in any letter case, so a missing key or "1"
        // gives false.
        pushModel.setCallRaingModeEnabled(Boolean.valueOf(data.get("call_quality_rating_mode")));
        pushModel.setLogLevel(data.get("log_level"));

        final String pushTimestamp = data.get("time_stamp");
        setPushTimestamp(pushTimestamp, pushModel);

        String savedMsgs = data.get("saved_msgs");

        // Only non-empty, digit-only strings are parsed: "12" sets 12, while "-1" or "3a" leaves
        // the count unset.
        if (!TextUtils.isEmpty(savedMsgs) && TextUtils.isDigitsOnly(savedMsgs)) {
            pushModel.setSavedMsgs(Integer.valueOf(savedMsgs));
        }

        // the new messages count may come with either key spelling
        savedMsgs = data.get("New_msgs");
        // The capitalised key wins whenever it is non-empty. The lowercase key is read only when
        // it is missing or empty.
        if (TextUtils.isEmpty(savedMsgs)) {
            savedMsgs = data.get("new_msgs");
        }
        if (!TextUtils.isEmpty(savedMsgs) && TextUtils.isDigitsOnly(savedMsgs)) {
            pushModel.setNewMsgs(Integer.valueOf(savedMsgs));
        }

        pushModel.setPushId(data.get("push_id"));


        return pushModel;
    }

    @Override
    public void onNewToken(@NonNull String token) {
        ASLog.d("FCM new token: " + token);

        try {
            // A GoogleApiException is only logged as a warning below; nothing in this method
            // retries the registration.
            IPushTokenManager pushTokenManager = (IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2");
            pushTokenManager.updateTokenRegistration();

        } catch (GoogleApiHelper.GoogleApiException e) {
            ASLog.w("PushRegistrationService: executePushProxyCommand: could not start registering push: " + e.getMessage());
        }
    }

    void setPushBaseParameters(@NonNull final Map<String, String> data, @NonNull final BasePushMessageModel model) {
        model.setCategory(data.get("category"));
        model.setLocalNumber(data.get("local_number"));
        // The whole data map is stored as JSON, including keys already copied into fields, for
        // example {"category":"x","local_number":"1"}.
        model.setData(mGson.toJson(data));
    }

    void setPushTimestamp(@Nullable final String ts, @NonNull BasePushMessageModel model) {
        if (!TextUtils.isEmpty(ts)) {
            try {
                // The value is stored as parsed, with no unit conversion. An unparsable value such
                // as "abc" is logged and leaves the timestamp unset.
                long millis = Long.parseLong(ts);
                model.setTimestamp(millis);
            } catch (NumberFormatException e) {
                ASLog.d("FirebaseMessageService: Can't parse push timestamp: " + ts);
            }
        }
    }

}
