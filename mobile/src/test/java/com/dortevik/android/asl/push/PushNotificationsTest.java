/*
 * Drives pushes end to end. Each test builds a data-only message, hands it to a freshly created
 * messaging service the way the platform calls it, waits for the service layer's event for that
 * category, and then reads the notifications that the shadowed NotificationManager recorded.
 * Logging in before each test sets up the account whose number the messages carry as their local
 * number.
 */
package com.dortevik.android.asl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import com.dortevik.android.asl.events.PushNotifMissedCallEvent;
import com.dortevik.android.asl.events.PushNotifNewVoicemailEvent;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.AppScreens;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Pushes reach the app (OomaMobileApp, as its manifest names it) as the platform delivers them,
 * through its messaging service, and end as the missed-call and voicemail notifications.
 */
public class PushNotificationsTest extends AppScreens {

    @Before
    public void logInFirst() throws Exception {
        logIn();
    }

    @Test
    public void missedCallAndVoicemailPushesShowTheirNotifications() throws Exception {
        // Each delivery is awaited before the next, because await drops any event of another type
        // that it polls; awaiting both at the end could lose one of them.
        deliver(push("missed_call"));
        await(PushNotifMissedCallEvent.class);
        deliver(push("new_voicemail"));
        await(PushNotifNewVoicemailEvent.class);
        // Runs any work still queued on the main looper after the last event, so both
        // notifications are posted before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Titles go into a set, so the check ignores their order; every notification's text must
        // show the remote number in dashed groups, which means the ten raw digits of the push are
        // formatted on the way.
        Set<String> titles = new HashSet<>();
        for (Notification notification : shown) {
            titles.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("415-555-0111"));
        }
        Resources resources = app.getResources();
        // Expected titles come from the plural resources with quantity 1: one missed call and one
        // unheard voicemail.
        assertEquals(new HashSet<>(Arrays.asList(
                resources.getQuantityString(R.plurals.notification_missed_calls_title, 1),
                resources.getQuantityString(R.plurals.notification_unheard_vm_title, 1))), titles);
    }

    /**
     * Builds one push payload: category picks missed call or new voicemail, local_number is the
     * logged-in account's number, and time_stamp is the current time in milliseconds as a decimal
     * string.
     */
    private Map<String, String> push(String category) {
        Map<String, String> data = new HashMap<>();
        data.put("category", category);
        data.put("local_number", server.number());
        data.put("remote_number", "4155550111");
        data.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    private void deliver(Map<String, String> data) {
        // A new service is built and created for each message, as the platform would start it; the
        // builder's destination is the account's number.
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder(server.number()).setData(data).build());
    }
}
