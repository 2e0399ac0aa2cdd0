/*
 * Builds notification channel IDs by appending the subclass's getPostfix value to fixed
 * incoming-call and app-event prefixes, so subclasses with different postfixes get separate
 * channel IDs.
 */
package com.dortevik.mobile.utilities;

public abstract class AbsNotificationChannelsHelper {

    private static final String NOTIFICATION_CHANNEL_INCOMING_CALL_ID = "notif_incoming_call_";
    private static final String NOTIFICATION_CHANNEL_APP_EVENTS_ID = "notif_app_events_";

    public String getIncomingCallChannelId() {
        return NOTIFICATION_CHANNEL_INCOMING_CALL_ID + getPostfix();
    }

    public String getAppEventChannelId() {
        return NOTIFICATION_CHANNEL_APP_EVENTS_ID + getPostfix();
    }

    abstract String getPostfix();
}
