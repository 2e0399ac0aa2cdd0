/*
 * Queues and runs push-token registration commands in the background. enqueueWork packs a command
 * id into an Intent and hands it to JobIntentService, which later calls onHandleWork on a worker
 * thread. That method reads the id back and, for CMD_PUSH_PROXY, asks the push manager obtained
 * from ServiceManager to register the token asynchronously.
 */
package com.dortevik.android.asl.push;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IPushManager;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.GoogleApiHelper;

public class AbsPushRegistrationService extends JobIntentService {
    protected static final String LOG_TAG = "PushRegistrationService: ";
    public static final String EXTRA_CMD_ID = "extra_cmd_id";
    public static final int CMD_PUSH_PROXY = 0x01;
    protected static final int CMD_INVALID = -1;

    /**
     * Every call uses the same job id, as JobIntentService expects for one service class, and
     * carries cmdId as an int extra.
     */
    public static void enqueueWork(Context context, int cmdId) {
        Intent intent = new Intent(context, PushRegistrationService.class);
        intent.putExtra(EXTRA_CMD_ID, cmdId);
        enqueueWork(context, PushRegistrationService.class, 1003, intent);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        if (!intent.hasExtra(EXTRA_CMD_ID)) {
            ASLog.w(LOG_TAG + "Incorrect command has been sent to Push Registration Service.");
            return;
        }
        // A missing extra already returned above; an extra of another type reads as CMD_INVALID,
        // which matches no case and is ignored.
        int cmdId = intent.getIntExtra(EXTRA_CMD_ID, CMD_INVALID);

        switch (cmdId) {
            case CMD_PUSH_PROXY:
                executePushProxyCommand();
        }
    }

    private void executePushProxyCommand() {
        ASLog.d("Executing push proxy registration command...");
        IPushManager pushManager =
                (IPushManager)ServiceManager.getInstance().getManager("push_notification");
        // Failure to start registration is only logged as a warning, and no retry is scheduled
        // here.
        try {
            pushManager.registerTokenAsync(true);
        } catch (GoogleApiHelper.GoogleApiException ex) {
            ASLog.w(LOG_TAG + "executePushProxyCommand: could not start registering push: " + ex.getMessage());
        }

    }
}
