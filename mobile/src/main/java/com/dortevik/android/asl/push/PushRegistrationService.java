/*
 * Background JobIntentService that runs push registration commands. Work arrives as an int command
 * id in EXTRA_CMD_ID, either from enqueueWork or from the alarm set by AbsPushRegistrationHelper.
 * onHandleWork dispatches on that id, and CMD_PUSH_PROXY asks the "push_token_v2" manager to
 * update its token registration.
 */
package com.dortevik.android.asl.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dortevik.android.asl.managers.IPushTokenManager;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.GoogleApiHelper;

public class PushRegistrationService extends JobIntentService {

    public static final String EXTRA_CMD_ID = "extra_cmd_id";

    public static final int CMD_PUSH_PROXY = 1;

    protected static final String LOG_TAG = "PushRegistrationService: ";
    protected static final int CMD_INVALID = -1;

    public static void enqueueWork(@NonNull final Context context, int cmdId) {
        final Intent intent = new Intent(context, PushRegistrationService.class);
        intent.putExtra(EXTRA_CMD_ID, cmdId);
        // 1003 is the job id. JobIntentService needs the same id for every enqueue of one service
        // class.
        enqueueWork(context, PushRegistrationService.class, 1003, intent);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        if (!intent.hasExtra(EXTRA_CMD_ID)) {
            ASLog.w(LOG_TAG + "Incorrect command has been sent to Push Registration Service.");
            return;
        }

        // Any other id, including CMD_INVALID, matches no case and is silently ignored.
        final int cmdId = intent.getIntExtra(EXTRA_CMD_ID, CMD_INVALID);
        switch (cmdId) {
            case CMD_PUSH_PROXY:
                executePushProxyCommand();
                break;
        }
    }

    private void executePushProxyCommand() {
        ASLog.d("Executing push proxy registration command...");

        // The lookup sits outside the try, so only the GoogleApiException from
        // updateTokenRegistration is caught and logged.
        IPushTokenManager pushTokenManager = (IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2");

        try {
            pushTokenManager.updateTokenRegistration();
        } catch (GoogleApiHelper.GoogleApiException e) {
            ASLog.w(LOG_TAG + "executePushProxyCommand: could not start registering push: " + e.getMessage());
        }
    }
}
