/*
 * Receives analytics callbacks from the client logger and passes each event or screen to every
 * registered processor. It also forwards log-upload results to the app's event bus. The Firebase
 * processor is always registered. A local processor that counts hits in a session file is added
 * only in debug or alpha builds. Each callback builds one Event that all processors share, and
 * stop() releases every processor but removes only the local one.
 */
package com.dortevik.android.asl.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.events.CSLLogsUploadedEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.IClientLoggerListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClientLoggerListener implements IClientLoggerListener {

    /**
     * Keyed by processor name so stop() can tell the local processor apart. HashMap iteration
     * order is not defined, so processors receive calls in no fixed order.
     */
    private final HashMap<String, IAnalyticsProcessor> mProcessors;

    private static final String LOCAL_ANALYTICS_KEY;
    private static final String FIREBASE_ANALYTICS_KEY;
    static {
        LOCAL_ANALYTICS_KEY = "LocalAnalyticsProcessor";
        FIREBASE_ANALYTICS_KEY = "FirebaseAnalyticsProcessor";
    }

    public ClientLoggerListener(final Context context) {
        mProcessors = new HashMap<>();;

        mProcessors.put(FIREBASE_ANALYTICS_KEY, new FirebaseAnalyticsProcessor(context));

        if (SystemUtils.isDebugOrAlpha()) {
            mProcessors.put(LOCAL_ANALYTICS_KEY, new LocalAnalyticsProcessor());
        }
    }

    @Override
    public void onEventGA(String category, String action, String label, Long value) {
        ASLog.d("GA: Category: " + category + "\n" +
                "Action: " + action + "\n" +
                "Label: " + label + "\n" +
                "Value: " + value);

        // Built once and handed to every processor, so they all receive the same instance.
        final Event event = createEvent(category, action, label, value);
        for (IAnalyticsProcessor processor : mProcessors.values()) {
            processor.trackEvent(event);
        }
    }

    @Override
    public void onEventGA(String category, String action, String label) {
        // Delegates with a null value, which createEvent leaves unset on the Event.
        onEventGA(category, action, label, null);
    }

    @Override
    public void onScreenGA(String screen) {
        ASLog.d("GA: screen: " + screen);

        for (IAnalyticsProcessor processor : mProcessors.values()) {
            processor.trackScreen(screen);
        }
    }

    @Override
    public void onLogsUploaded(boolean isSuccess) {
        // Only relays the result as a CSLLogsUploadedEvent; no processor is told about it.
        ServiceManager.getInstance().getEventBus().post(new CSLLogsUploadedEvent(isSuccess));
    }

    public void stop() {
        final Iterator<Map.Entry<String, IAnalyticsProcessor>> iterator = mProcessors.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, IAnalyticsProcessor> entry = iterator.next();
            entry.getValue().release();

            // Removing through the iterator rather than the map avoids a
            // ConcurrentModificationException. The Firebase entry stays in the map after its
            // release().
            if (LOCAL_ANALYTICS_KEY.equals(entry.getKey())) {
                iterator.remove();
            }
        }
    }

    private Event createEvent(final String category,
                              final String action,
                              final String label,
                              final Long value) {
        final Event.Builder builder = new Event.Builder();
        // Empty or null strings are skipped so the Event keeps its empty-string defaults; for
        // example, a null label ends up as "".
        if (!TextUtils.isEmpty(category)) {
            builder.withCategory(category);
        }
        if (!TextUtils.isEmpty(action)) {
            builder.withAction(action);
        }
        if (!TextUtils.isEmpty(label)) {
            builder.withLabel(label);
        }
        if (value != null) {
            builder.withValue(value);
        }
        return builder.create();
    }
}
