/*
 * Reports crashes through Firebase Crashlytics. start checks whether the app crashed in the
 * previous run and, if it did, logs a system-crash event with placeholder details through the
 * "logger" manager. setUserId tags reports with a user id, joined to a device id when one is
 * given.
 */
package com.dortevik.android.asl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;

public final class CrashHandler implements ICrashHandler {
    private static final String DEFAULT_CONTACT_INFO = "";

    public CrashHandler() {
    }

    /**
     * A non-empty userId with a deviceId becomes the two joined by a hyphen, so "u42" and "d7"
     * give "u42-d7". An empty userId falls back to the default value and ignores deviceId.
     */
    @Override
    public void setUserId(String userId, String deviceId) {
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(deviceId)) {
                userId = userId + "-" + deviceId;
            }
        } else {
            userId = DEFAULT_CONTACT_INFO;
        }
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(userId);
    }

    @Override
    public void start(Context context) {
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (crashlytics.didCrashOnPreviousExecution()) {
            onNewCrashesFound();
        }
    }

    private void onNewCrashesFound() {
        CrashData crashData = getDetails();
        ILoggerManager manager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");
        manager.logCSLEventSystemCrash(crashData, true);
    }

    /**
     * name, id and reason are fixed placeholder text. date is the time of reporting in
     * milliseconds, not the time of the earlier crash.
     */
    protected CrashData getDetails() {
        CrashData errorDetails = new CrashData();
        errorDetails.name = "Crash occurred";
        errorDetails.id = "N/A";
        errorDetails.reason = "N/A";
        errorDetails.date = System.currentTimeMillis();

        return errorDetails;
    }

    public static class CrashData {
        public String name = DEFAULT_CONTACT_INFO;
        public double date;
        public String id = null;
        public String reason = DEFAULT_CONTACT_INFO;
    }
}
