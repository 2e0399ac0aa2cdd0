/*
 * Handles the system locale-change broadcast. It applies the new default locale through
 * SystemUtils, then records both the app's current locale and the system locale as strings in the
 * logger manager. Any other action is only logged.
 */
package com.dortevik.mobile.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.utils.ASLog;

import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ASLog.i("LocaleChangeReceiver: action : " + action);
        // equals is called on the constant, so a null action is simply skipped.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            com.dortevik.android.asl.utils.SystemUtils.applySystemLocale(Locale.getDefault());
            ServiceManager serviceManager = ServiceManager.getInstance();

            ILoggerManager loggerService = (ILoggerManager) serviceManager.getManager("logger");
            ILocalizationManager localizationService = (ILocalizationManager) serviceManager.getManager("localization");
            // The app locale comes from the localization manager and the system locale from
            // Locale.getDefault(), so the two values can differ.
            loggerService.setAppLocale(com.dortevik.android.asl.utils.SystemUtils.convertLocaleToString(localizationService.getCurrentLocale()));
            loggerService.setSysLocale(com.dortevik.android.asl.utils.SystemUtils.convertLocaleToString(Locale.getDefault()));
        }
    }
}
