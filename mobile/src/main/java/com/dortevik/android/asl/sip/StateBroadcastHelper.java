/*
 * Builds intents for SIP registration, online status, call, media, packet-loss and transfer
 * events, and sends each one as a broadcast limited to the app's own package. Every builder goes
 * through prepareIntentAndBroadcast, which adds NEW_TASK and sends a package-scoped copy. The
 * call-started path also launches an activity with the original intent.
 */
package com.dortevik.android.asl.sip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dortevik.android.asl.Feature;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.android.jcc.MediaInfo;

import org.parceler.Parcels;

/**
 * Broadcasts SIP state changes as intents.
 */
public class StateBroadcastHelper {

    public static void sendRegistrationBroadcast(Context context, int statusCode) {
        final Intent intent = new Intent("com.dortevik.mobile2.SIP_REGISTERED");
        intent.putExtra("registration_status", statusCode);
        prepareIntentAndBroadcast(context, intent);
    }

    public static void sendOnlineStatusBroadcast(Context context, boolean isOnline) {
        final Intent intent = new Intent("com.dortevik.mobile2.ONLINE_STATE_CHANGED");
        intent.putExtra("is_online", isOnline);
        prepareIntentAndBroadcast(context, intent);
    }

    public static void broadcastPkgLossIntent(Context context) {
        prepareIntentAndBroadcast(context, new Intent("com.dortevik.mobile2.PKG_LOSS"));
    }

    public static void broadcastCallStartedIntent(Context context, CallInfoContaiter callInfoContaiter) {
        // The data URI selects the call screen: the v2 URI when the new call screen feature is on,
        // otherwise the older one.
        String uriScheme = Feature.NEW_CALL_SCREEN_UI.isEnabled()
                ? "call://ooma_v2"
                : "call://ooma";
        final Intent intent = new Intent("com.dortevik.mobile2.CALL_STARTED", Uri.parse(uriScheme));
        // CallInfoContaiter is wrapped with Parceler, so receivers must unwrap the call_info extra
        // with Parcels.unwrap; the GSM intent below puts a raw CallInfo under the same key
        // instead.
        intent.putExtra("call_info", Parcels.wrap(callInfoContaiter));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        prepareIntentAndBroadcast(context, intent);
        // The same intent is both broadcast and used to start an activity. Only the broadcast copy
        // is restricted to the package, so the activity launch resolves by action and data URI.
        context.startActivity(intent);
    }

    public static void broadcastCallStateIntent(Context context, CallInfoContaiter callInfoContaiter) {
        final Intent intent = new Intent("com.dortevik.mobile2.CALL_STATE_CHANGED");
        intent.putExtra("call_info", Parcels.wrap(callInfoContaiter));
        prepareIntentAndBroadcast(context, intent);
    }

    public static void broadcastMediaStateIntent(Context context, MediaInfo mediaInfo) {
        final Intent intent = new Intent("com.dortevik.mobile2.CALL_MEDIA_CHANGED");
        intent.putExtra("media_info", mediaInfo);
        prepareIntentAndBroadcast(context, intent);
    }

    public static void broadcastTransferStateIntent(Context context) {
        prepareIntentAndBroadcast(context, new Intent("com.dortevik.mobile2.CALL_TRANSFER_CHANGED"));
    }

    private static void prepareIntentAndBroadcast(Context context, Intent intent) {
        // NEW_TASK is required to start an activity from a non-Activity context. addFlags keeps
        // any flags set earlier on the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Copying keeps setPackage off the caller's intent, which broadcastCallStartedIntent
        // reuses for startActivity.
        final Intent broadcastIntent = new Intent(intent);
        broadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }

    public static void broadcastIncomingOomaDuringGsmIntent(Context context, CallInfo callInfo) {
        final Intent intent = new Intent("com.dortevik.mobile2.INCOMING_CALL_DURING_GSM");
        intent.putExtra("call_info", callInfo);
        prepareIntentAndBroadcast(context, intent);
    }
}
