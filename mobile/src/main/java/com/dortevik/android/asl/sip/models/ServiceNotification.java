/*
 * Pairs a notification ID with its Notification; both are set once in the constructor and only
 * read after that.
 */
package com.dortevik.android.asl.sip.models;

import android.app.Notification;

public class ServiceNotification {

    private int mNotificationId;

    private Notification mNotification;

    public ServiceNotification(int notificationId, Notification notification) {
        mNotificationId = notificationId;
        mNotification = notification;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public Notification getNotification() {
        return mNotification;
    }

}
