/*
 * Schedules and cancels an alarm that starts PushRegistrationService with CMD_PUSH_PROXY. Start
 * and cancel build identical PendingIntents (request code 2, same component and extra), so cancel
 * matches what start scheduled. Scheduling first cancels any earlier alarm, then sets a single
 * exact wake-up alarm rather than a repeating one.
 */
package com.dortevik.android.asl.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PendingIntentExtKt;

import java.util.Calendar;

public abstract class AbsPushRegistrationHelper {

    /**
     * Delay in milliseconds before the alarm fires: 60000 is one minute.
     */
    final static int TAG_REG_INTERVAL = 60000;

    public static void startPushProxyRegistration(@NonNull final Context context) {
        ASLog.d(">>> Start repeating push token registration");
        scheduleRepeatingFor(context, getProxyPendingIntent(context), TAG_REG_INTERVAL);
    }

    public static void cancelPushProxyRegistration(@NonNull final Context context) {
        ASLog.d(">>> CANCEL repeating registration for Push Proxy");

        final PendingIntent pendingIntent = getProxyPendingIntent(context);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @NonNull
    private static PendingIntent getProxyPendingIntent(@NonNull final Context context) {
        final Intent intent = new Intent(context, PushRegistrationService.class);
        intent.putExtra(PushRegistrationService.EXTRA_CMD_ID, PushRegistrationService.CMD_PUSH_PROXY);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras instead of
        // creating a second one.
        return PendingIntentExtKt.createPendingIntentForService(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static void scheduleRepeatingFor(@NonNull final Context context, @NonNull final PendingIntent pendingIntent, int intervalMillis)
    {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // make sure we have only one pending intent running by cancelling previous ones.
        alarmManager.cancel(pendingIntent);

        // schedule a single exact alarm after the interval, if exact alarms are allowed
        if (alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    Calendar.getInstance().getTimeInMillis() + intervalMillis,
                    pendingIntent);
        }
    }

}
