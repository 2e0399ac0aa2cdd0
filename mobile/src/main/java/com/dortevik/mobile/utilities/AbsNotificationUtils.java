/*
 * Builds and posts the app's system notifications: an ongoing call notification with a custom
 * layout and an end-call button, two logout alerts that lead to the login screen, missed-call,
 * missed-call-permission and unread-voicemail notices, and an ongoing registration status notice.
 * Each kind is posted under its own fixed id through showNotification, so a newer post replaces
 * the older one of the same kind, and the matching cancel method removes it. Channel ids come from
 * the NotificationChannelsHelper of NotificationUtils.getInstance(). init must create those
 * channels before anything is posted, because on Android O and later a notification on an
 * unregistered channel is not shown. The logout and counter notices also pass their message to the
 * "logger" manager.
 */
package com.dortevik.mobile.utilities;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PendingIntentExtKt;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The static methods read channel ids from NotificationUtils.getInstance() rather than from this
 * instance. createChannelsList reads them from that same singleton, so the ids that are registered
 * and the ids that are used match.
 */
abstract class AbsNotificationUtils {

    // Pending intent action for dialer
    public static final String ACTION_DIALER = "com.dortevik.mobile2.DIALER";

    /**
     * Fixed notification ids, one per kind. Posting again under the same id replaces the
     * notification already shown instead of adding a second one. Several of these ids are also
     * passed as pending-intent request codes, so each kind keeps its own tap intent.
     */
    private static final int UNREAD_VM_ID = 666;
    private static final int MISSED_CALLS_ID = 777;
    private static final int MISSED_CALLS_PERM_ID = 555;
    private static final int AUTO_LOGOUT_NOTIF_ID = 888;
    private static final int AUTO_LOGOUT_ERROR_NOTIF_ID = 889;
    private static final int REGISTER_NOTIF_ID = 20;
    /**
     * Public, unlike the other ids, so code outside this class can refer to the call
     * notification's id.
     */
    public static final int CALL_NOTIF_ID = 999;

    private final NotificationChannelsHelper mNotificationChannelsHelper =
            new NotificationChannelsHelper();

    /**
     * Must run before any notification is posted so that both channels exist. Calling it again is
     * harmless: for an existing channel id, Android updates only the name and description and
     * keeps the user's settings.
     */
    public void init(Context context) {
        createChannels(context);
    }

    /**
     * Posts under CALL_NOTIF_ID, so calling this again updates the one call notification rather
     * than stacking new ones.
     */
    public static void showCallNotification(Context context, String name, String state, Bitmap image, long base, boolean hasChronometer) {
        Notification callNotification = getCallNotification(context, name, state, image, base, hasChronometer);
        showNotification(context, callNotification, CALL_NOTIF_ID);
    }

    /**
     * Builds the call notification from a custom RemoteViews layout showing the caller name, state
     * text and picture, plus an end-call button. When hasChronometer is false, the chronometer is
     * hidden and not started. When it is true, the chronometer counts from base, which
     * RemoteViews.setChronometer reads on the elapsedRealtime clock. Tapping the body opens the
     * call screen class supplied by NotificationUtils. The result is returned unposted, so callers
     * may post it under any id.
     */
    @NonNull
    public static Notification getCallNotification(Context context, String name, String state, Bitmap image, long base, boolean hasChronometer) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        remoteViews.setTextViewText(R.id.name, name);
        remoteViews.setTextViewText(R.id.state, state);
        remoteViews.setViewVisibility(R.id.notif_chronometer, hasChronometer ? View.VISIBLE : View.GONE);
        remoteViews.setChronometer(R.id.notif_chronometer, base, context.getString(R.string.notif_chronometer_format), hasChronometer);
        remoteViews.setImageViewBitmap(R.id.image, image);
        // The end button only fires a broadcast with this action. Ending the call is left to
        // whatever receiver is registered for it, and no activity is opened.
        remoteViews.setOnClickPendingIntent(R.id.end_call, PendingIntentExtKt.createPendingIntentForBroadcast(context,
                0,
                new Intent("com.dortevik.mobile2.ACTION_CALL_NOTIFICATION_END_BTN"), 0));

        Class<?> callScreenClass = NotificationUtils.getCallScreenClass();
        Intent callScreenIntent = new Intent(context, callScreenClass);
        PendingIntent broadcastCallNotificationIntent = PendingIntentExtKt.createPendingIntentForActivity(context, 0, callScreenIntent, 0);

        // Uses the incoming-call channel, which createChannelsList creates at low importance with
        // no lights or vibration, so repeated updates stay quiet. PRIORITY_HIGH matters only below
        // Android O, where channels do not exist.
        Notification builder = new NotificationCompat.Builder(context, NotificationUtils.getInstance().getNotificationChannelsHelper().getIncomingCallChannelId())
                .setSmallIcon(R.drawable.ic_call_24dp)
                .setContent(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(broadcastCallNotificationIntent)
                .build();

        // Plain assignment replaces every flag the builder set with just ongoing and no-clear. The
        // user cannot swipe the notification away, and it stays until it is cancelled by id, for
        // example through hideCallNotification.
        builder.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return builder;
    }

    public static void hideCallNotification(Context context) {
        cancelNotification(context, CALL_NOTIF_ID);
    }

    public static void showAutoLogoutNotification(Context context) {
        showLoginTargetedNotification(context, context.getString(R.string.login_dlg_auto_logout_message), AUTO_LOGOUT_NOTIF_ID);
    }

    public static void showLogoutInternalErrorNotification(Context context) {
        showLoginTargetedNotification(context, context.getString(R.string.login_dlg_internal_error_logout_message), AUTO_LOGOUT_ERROR_NOTIF_ID);
    }

    /**
     * Shared body of both logout notices: a max-priority, auto-cancelling notice on the app-event
     * channel with the fixed auto-logout title and the given message. Tapping it opens
     * LoginActivity as a MAIN/LAUNCHER intent. id serves both as the notification id and as the
     * pending-intent request code, so the two logout notices (888 and 889) keep separate tap
     * intents.
     */
    private static void showLoginTargetedNotification(Context context, String message, int id) {
        Intent targetIntent = new Intent(context, LoginActivity.class);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        targetIntent.setAction(Intent.ACTION_MAIN);
        targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // LoginActivity receives both extras as present with the value false for either logout
        // notice.
        targetIntent.putExtra("is_auto_logout", false);
        targetIntent.putExtra("is_launch", false);

        PendingIntent sender = PendingIntentExtKt.createPendingIntentForActivity(context, id, targetIntent, 0);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NotificationUtils.getInstance().getNotificationChannelsHelper().getAppEventChannelId())
                        .setSmallIcon(R.drawable.ic_ooma_unavailable)
                        .setContentTitle(context.getString(R.string.login_dlg_auto_logout_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentIntent(sender)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true);

        // The notice is posted before the message is logged, so it is already shown even if
        // logging throws.
        showNotification(context, builder.build(), id);
        ILoggerManager loggerService =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerService.logCSLEventSystemLocalNotification(message);
    }

    public static void hideAutoLogoutNotification(Context context) {
        cancelNotification(context, AUTO_LOGOUT_NOTIF_ID);
    }

    /**
     * The pending intent always starts LoginActivity. It carries targetIntent in
     * EXTRA_TARGET_INTENT when targetIntent is not null, and forwarding to that destination is
     * left to LoginActivity. notifId is passed as the request code together with
     * FLAG_UPDATE_CURRENT, so a later call with the same id refreshes the extras of the existing
     * pending intent instead of keeping the old ones.
     */
    public static PendingIntent getPendingIntentForStartingActivity(Context context,
                                                                    Intent targetIntent,
                                                                    int notifId) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (targetIntent != null) {
            intent.putExtra("EXTRA_TARGET_INTENT", targetIntent);
        }
        return PendingIntentExtKt.createPendingIntentForActivity(context, notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Show notification for new missed calls.
     *
     * @param context     context.
     * @param counter     count of missed calls, should be more than zero.
     * @param callerLabel caller label of call to show, if counter == 1; must not be null.
     */
    public static void showMissedCallsNotification(Context context, int counter, String callerLabel) {
        String title;
        String msg;
        Intent targetIntent = new Intent(context, HomeActivity.class);
        targetIntent.setAction("com.dortevik.mobile2.VIEW_CALL_LOGS");
        targetIntent.putExtra(Constants.CLOSE_NAVIGATION_DRAWER, true);

        PendingIntent pendingIntent = getPendingIntentForStartingActivity(context, targetIntent, MISSED_CALLS_ID);

        // counter selects the wording. With 1, the message names the caller through callerLabel.
        // With 3, for example, the "other" format receives the number 3 instead and callerLabel
        // goes unused.
        if (counter == 1) {
            msg = String.format(context.getResources().getString(R.string.notification_missed_calls_message_one), callerLabel);
        } else {
            msg = String.format(context.getResources().getString(R.string.notification_missed_calls_message_other), counter);
        }
        // The title takes its plural form from counter, so 1 and 3 can pick different title
        // strings.
        title = context.getResources().getQuantityString(R.plurals.notification_missed_calls_title, counter);
        // setNumber(counter) passes the count for launcher badges. Reposting under MISSED_CALLS_ID
        // replaces the earlier notice, so the count shown is the latest value passed, not a
        // running sum.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NotificationUtils.getInstance().getNotificationChannelsHelper().getAppEventChannelId())
                        .setSmallIcon(R.drawable.ic_call_missed_white_24dp)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setNumber(counter);
        showNotification(context, builder.build(), MISSED_CALLS_ID);
        ILoggerManager loggerService =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerService.logCSLEventSystemLocalNotification(msg);
    }

    /**
     * Show notification for explanation permission for show missed call notification
     *
     * @param context context.
     */
    public static void showMissedCallsPermissionNotification(Context context) {
        // Tapping goes through LoginActivity to HomeActivity with an action asking it to explain
        // the permission. Unlike the counter notices, this message is not logged.
        Intent targetIntent = new Intent(context, HomeActivity.class);
        targetIntent.setAction("com.dortevik.mobile2.NEED_SHOW_PERMISSION_EXPLANATION");
        targetIntent.putExtra(Constants.CLOSE_NAVIGATION_DRAWER, true);

        PendingIntent pendingIntent = getPendingIntentForStartingActivity(context, targetIntent, MISSED_CALLS_PERM_ID);

        String title = context.getString(R.string.permissions_missed_call);
        String msg = context.getString(R.string.permissions_missed_call_explain);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NotificationUtils.getInstance().getNotificationChannelsHelper().getAppEventChannelId())
                        .setSmallIcon(R.drawable.ic_call_missed_white_24dp)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
        showNotification(context, builder.build(), MISSED_CALLS_PERM_ID);
    }

    /**
     * Cancel notification for explanation permission for missed call notification
     *
     * @param context context.
     */
    public static void cancelMissedCallsPermissionNotification(Context context) {
        // Cancels directly through NotificationManagerCompat, which has the same effect as
        // cancelNotification with MISSED_CALLS_PERM_ID.
        NotificationManagerCompat.from(context).cancel(MISSED_CALLS_PERM_ID);
    }

    /**
     * Cancel notification for new missed calls.
     *
     * @param context context.
     */
    public static void cancelMissedCallsNotification(Context context) {
        cancelNotification(context, MISSED_CALLS_ID);
    }

    /**
     * Show notification for new unread voicemails.
     *
     * @param context    context.
     * @param senderName caller's name.
     */
    static void showUnreadVoicemailsNotification(Context context, int counter, String senderName) {
        Intent targetIntent = new Intent(context, HomeActivity.class);
        targetIntent.setAction("com.dortevik.mobile2.VIEW_VOICEMAILS");
        targetIntent.putExtra(Constants.CLOSE_NAVIGATION_DRAWER, true);

        PendingIntent pendingIntent = getPendingIntentForStartingActivity(context, targetIntent, UNREAD_VM_ID);

        Resources res = context.getResources();
        // counter both picks the plural form and is the first format argument, and senderName is
        // the second. For example, counter 1 selects the singular message and counter 4 the plural
        // one; the chosen string decides which arguments it prints.
        String msg = res.getQuantityString(R.plurals.notification_unheard_vm_message, counter, counter, senderName);
        String title = res.getQuantityString(R.plurals.notification_unheard_vm_title, counter);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NotificationUtils.getInstance().getNotificationChannelsHelper().getAppEventChannelId())
                        .setSmallIcon(R.drawable.ic_voicemail_white_24dp)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setNumber(counter);

        showNotification(context, builder.build(), UNREAD_VM_ID);
        ILoggerManager loggerService =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerService.logCSLEventSystemLocalNotification(msg);
    }

    /**
     * Cancel notification for new unread voicemails.
     *
     * @param context context.
     */
    public static void cancelUnreadVoicemailsNotification(Context context) {
        cancelNotification(context, UNREAD_VM_ID);
    }

    /**
     * Cancel notification for new unread voicemails or missed calls.
     *
     * @param context context.
     */
    public static void cancelCountersNotifications(Context context) {
        // Clears only the two counter notices; the permission, logout, call and status notices
        // stay.
        cancelNotification(context, UNREAD_VM_ID);
        cancelNotification(context, MISSED_CALLS_ID);
    }


    /**
     * Posts the registration status notice: ongoing, alerting only once and not clearable, and it
     * fires the ACTION_DIALER intent when tapped. The same drawable serves as both the small icon
     * and the decoded large icon.
     */
    public static void showApplicationStatusNotification(Context context) {
        int icon = R.drawable.ic_stat_notify_ooma;

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_stat_notify_ooma);

        CharSequence contentTitle = context.getString(R.string.service_ticker_registered_title);
        CharSequence contentText = context.getString(R.string.service_ticker_registered_text);
        CharSequence tickerText = contentText;
        // Taken at each post, so every repost shows the time of that post.
        long when = System.currentTimeMillis();

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, NotificationUtils.getInstance().getNotificationChannelsHelper().getAppEventChannelId());
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setTicker(tickerText);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setWhen(when);
        notificationBuilder.setOngoing(true);
        // A repost under REGISTER_NOTIF_ID updates the shown notice without sounding again, even
        // though the app-event channel has a sound.
        notificationBuilder.setOnlyAlertOnce(true);

        // Implicit intent resolved by its action string. Request code 0 with FLAG_UPDATE_CURRENT
        // means every post reuses and refreshes a single pending intent.
        Intent intent = new Intent(ACTION_DIALER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntentExtKt.createPendingIntentForActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        // |= keeps the builder's flags, including ongoing, and adds no-clear so that "clear all"
        // leaves the notice in place.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        ASLog.d("SIP_State: Registration notification " + REGISTER_NOTIF_ID);
        showNotification(context, notification, REGISTER_NOTIF_ID);
    }

    public static void cancelApplicationStatusNotification(Context context) {
        cancelNotification(context, REGISTER_NOTIF_ID);
    }

    public static void showNotification(Context context, Notification notification, int id) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    /**
     * With a tag, the pair of tag and id identifies a notification. The same id under different
     * tags shows separate notifications, and each must be cancelled with its own tag.
     */
    public static void showNotification(Context context, Notification notification, int id, String tag) {
        NotificationManagerCompat.from(context).notify(tag, id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public static void cancelNotification(Context context, int id, String tag) {
        NotificationManagerCompat.from(context).cancel(tag, id);
    }

    /**
     * Removes every notification this app posted, including the ongoing call and status notices.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /**
     * Registers both channels in one call to the platform NotificationManager. createChannelsList
     * builds them with NotificationChannel, a class available from Android O.
     */
    void createChannels(Context context) {
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> notificationChannels = createChannelsList(context);
        notificationManager.createNotificationChannels(notificationChannels);
    }

    /**
     * Builds the two channels in a fixed order. The incoming-call channel has low importance, so
     * it makes no sound, and it has lights and vibration off. The app-event channel has high
     * importance with vibration, a launcher badge and the default notification tone. Both channels
     * show full content on the lock screen.
     */
    @NonNull
    @TargetApi(Build.VERSION_CODES.O)
    List<NotificationChannel> createChannelsList(Context context) {
        List<NotificationChannel> notificationChannels = new ArrayList<>();
        NotificationChannel someCallChannel = new NotificationChannel(NotificationUtils.getInstance().getNotificationChannelsHelper().getIncomingCallChannelId(),
                context.getString(R.string.notification_channel_incoming_call_name),
                NotificationManager.IMPORTANCE_LOW);

        someCallChannel.setDescription(context.getString(R.string.notification_channel_incoming_call_desc));
        someCallChannel.enableLights(false);
        someCallChannel.enableVibration(false);
        someCallChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationChannel someNoCallChannel = new NotificationChannel(NotificationUtils.getInstance().getNotificationChannelsHelper().getAppEventChannelId(),
                context.getString(R.string.notification_channel_app_events_name),
                NotificationManager.IMPORTANCE_HIGH);

        someNoCallChannel.setDescription(context.getString(R.string.notification_channel_app_events_desc));
        someNoCallChannel.enableLights(false);
        someNoCallChannel.enableVibration(true);
        someNoCallChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        someNoCallChannel.setShowBadge(true);

        // Marks the channel tone as a notification-event sonification, so it plays as a
        // notification sound rather than as media.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .build();

        someNoCallChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);


        notificationChannels.add(someCallChannel);
        notificationChannels.add(someNoCallChannel);
        return notificationChannels;
    }

    public NotificationChannelsHelper getNotificationChannelsHelper() {
        return mNotificationChannelsHelper;
    }
}
