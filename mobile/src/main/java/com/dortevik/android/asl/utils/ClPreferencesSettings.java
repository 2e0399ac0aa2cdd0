/*
 * Takes a snapshot of the device's notification switch and four runtime permission states. It
 * stores the snapshot in preferences and logs it when it differs from what was stored.
 * checkDeviceSettings builds a string map keyed by the permission names plus NOTIFICATION_SETTING.
 * It writes each missing or changed entry through the preference manager inside one batch. Only
 * then, if any entry was written, does it turn the whole map into a CLDeviceSettings for the
 * logger manager. Both managers come from the ServiceManager singleton under the names
 * "preference" and "logger".
 */
package com.dortevik.android.asl.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.jcc.types.CLDeviceSettings;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("JavaDoc")
public class ClPreferencesSettings {

    /**
     * These constants are both the permission names passed to PermissionChecker and the preference
     * keys, so changing one makes the next check see that key as missing, store it and log a
     * change.
     */
    private static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    private static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String NOTIFICATION_SETTING = "NOTIFICATION_SETTING";

    public static void checkDeviceSettings(Context context) {
        // Set when any entry is written; it alone decides whether the logger is called, so an
        // unchanged device produces no log.
        boolean hasChanged = false;
        Map<String, String> settings = getDeviceSettingsMap(context);

        ServiceManager serviceManager = ServiceManager.getInstance();
        IPreferenceManager prefsManager = (IPreferenceManager) serviceManager.getManager("preference");
        prefsManager.startBatchMode();
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            String value = entry.getValue();
            String key = entry.getKey();
            if (!prefsManager.contains(key)) {
                prefsManager.putString(key, value);
                hasChanged = true;
            } else if (!prefsManager.getString(key, value).equals(value)) {
                prefsManager.putString(key, value);
                hasChanged = true;
            }
        }
        // Closes the batch opened above, so every write from the loop falls between the two calls.
        prefsManager.endBatchMode();

        if (hasChanged) {
            ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
            // The whole snapshot is logged, not only the entries that changed.
            loggerManager.logAppDeviceSettingsChanged(convertSettingsFromMap(settings));
        }
    }

    private static Map<String, String> getDeviceSettingsMap(Context context) {
        Map<String, String> res = new HashMap<>();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Stored as "true" or "false" via String.valueOf.
        res.put(NOTIFICATION_SETTING, String.valueOf(notificationManager.areNotificationsEnabled()));
        res.put(READ_CONTACTS, checkPermissions(context, READ_CONTACTS));
        res.put(RECORD_AUDIO, checkPermissions(context, RECORD_AUDIO));
        res.put(READ_PHONE_STATE, checkPermissions(context, READ_PHONE_STATE));
        res.put(WRITE_EXTERNAL_STORAGE, checkPermissions(context, WRITE_EXTERNAL_STORAGE));
        return res;
    }

    private static CLDeviceSettings convertSettingsFromMap(Map<String, String> settingsMap) {
        final CLDeviceSettings dvcSettings = new CLDeviceSettings();
        dvcSettings.setNotificationSetting(settingsMap.get(NOTIFICATION_SETTING));
        dvcSettings.setReadContacts(settingsMap.get(READ_CONTACTS));
        dvcSettings.setRecordAudio(settingsMap.get(RECORD_AUDIO));
        dvcSettings.setReadPhoneState(settingsMap.get(READ_PHONE_STATE));
        dvcSettings.setWriteExternalStorage(settingsMap.get(WRITE_EXTERNAL_STORAGE));
        return dvcSettings;
    }

    /**
     * Checks whether a particular permission is available to your app
     * {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     * {@link android.content.pm.PackageManager#PERMISSION_DENIED}
     * {@link PermissionChecker#PERMISSION_DENIED_APP_OP}
     */
    private static String checkPermissions(Context context, @NonNull String permission) {
        String resultStr;
        // Only GRANTED and DENIED_APP_OP get their own string; every other result,
        // PERMISSION_DENIED included, maps to "PERMISSION_DENIED".
        switch (PermissionChecker.checkSelfPermission(context, permission)) {
            case PermissionChecker.PERMISSION_GRANTED:
                resultStr = "PERMISSION_GRANTED";
                break;
            case PermissionChecker.PERMISSION_DENIED_APP_OP:
                resultStr = "PERMISSION_DENIED_APP_OP";
                break;
            default:
                resultStr = "PERMISSION_DENIED";
        }
        return resultStr;
    }

}
