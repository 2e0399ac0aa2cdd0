/*
 * A debug screen that lists the push messages kept by the push manager and shows the current
 * Firebase Cloud Messaging token. The log text is rebuilt from the manager's list on every start
 * and whenever a PushNotifReceivedEvent is delivered on the main thread. The token is fetched
 * asynchronously and written to its own view when the request completes, separately from the log
 * text.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dortevik.android.asl.events.PushNotifReceivedEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IPushManager;
import com.dortevik.android.asl.models.webapi.BasePushMessageModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity which shows the last received push notifications
 * and the current Firebase push token.
 */
public class PushConsoleActivity extends BaseActivity {

    private TextView mPushLogView;
    private TextView mPushToken;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PushConsoleActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_console);
        mPushLogView = (TextView) findViewById(R.id.push_console_log);
        mPushToken = (TextView) findViewById(R.id.push_token);
        // Lets the log view scroll when the message list is longer than the screen.
        mPushLogView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateLogViewWithPushes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNotifReceivedEvent(PushNotifReceivedEvent event) {
        updateLogViewWithPushes();
    }

    private void updateLogViewWithPushes() {
        final List<BasePushMessageModel> lastPushes =
                ((IPushManager) ServiceManager.getInstance().
                        getManager("push_notification")).getLastPushes();
        // The token arrives later through the completion listener; a failed fetch is logged and
        // leaves the token view as it was.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        ASLog.e("error occurred during Fetching FCM registration token.",
                                task.getException());
                        return;
                    }
                    String token = task.getResult();
                    mPushToken.setText(token);
                });
        // The log text is rebuilt from scratch on each call, not appended to, so it shows the
        // manager's list as it is at that moment.
        final StringBuilder data = new StringBuilder("Current push token: \n\n");
        if (!lastPushes.isEmpty()) {
            for (BasePushMessageModel push : lastPushes) {
                // Each message's toString output is followed by a separator line.
                data.append(push.toString()).append("\n=========================\n");
            }
        } else {
            // An empty list shows a placeholder string where the messages would be.
            data.append(getString(R.string.push_notifications_console_empty_list));
        }

        mPushLogView.setText(data.toString());
    }
}
