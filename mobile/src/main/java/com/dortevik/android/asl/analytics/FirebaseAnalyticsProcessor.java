/*
 * Sends screens and events to Firebase Analytics. A screen becomes one fixed-name event carrying
 * the screen name. An event is logged with its action as the Firebase event name and its label and
 * value as optional parameters.
 */
package com.dortevik.android.asl.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dortevik.android.asl.utils.ASLog;

public class FirebaseAnalyticsProcessor implements IAnalyticsProcessor {

    private static final String EVENT_SCREEN = "ooma_view_screen";

    private static final String EVENT_PARAM_LABEL = "label";
    private static final String EVENT_PARAM_VALUE = "value";

    private final FirebaseAnalytics mAnalytics;

    public FirebaseAnalyticsProcessor(Context context) {
        mAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void trackScreen(String screen) {
        ASLog.d("FirebaseAnalytics: Logging screen " + screen);

        Bundle bundle = new Bundle();
        // The screen name goes under the same "value" key that events use for their numeric value.
        bundle.putString(EVENT_PARAM_VALUE, screen);
        mAnalytics.logEvent(EVENT_SCREEN, bundle);
    }

    @Override
    public void trackEvent(Event event) {
        ASLog.d("FirebaseAnalytics: Logging evt " + event.getAction() +
                " label " + event.getLabel() +
                " val " + event.getValue());

        Bundle bundle = new Bundle();
        putItem(bundle, EVENT_PARAM_LABEL, event.getLabel());
        putItem(bundle, EVENT_PARAM_VALUE, event.getValue());
        // The action serves as the event name, so an Event built without an action is logged under
        // an empty name.
        mAnalytics.logEvent(event.getAction(), bundle);
    }

    /**
     * Empty labels are left out of the bundle rather than sent as empty strings.
     */
    private static void putItem(Bundle bundle, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    private static void putItem(Bundle bundle, String key, Long value) {
        if (value != null) {
            bundle.putLong(key, value);
        }
    }

    /**
     * Nothing to free here; the FirebaseAnalytics instance stays in use.
     */
    @Override
    public void release() {

    }
}
