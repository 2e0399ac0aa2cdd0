/*
 * Creates activity, broadcast and service PendingIntents from a Context. On Android 12 (API level
 * S) and later, each helper adds FLAG_IMMUTABLE to the caller's flags; on older versions the flags
 * pass through unchanged.
 */
package com.dortevik.android.asl.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

@Suppress("DEPRECATION")
internal fun Context.createPendingIntentForActivity(
    requestCode: Int,
    intent: Intent,
    flag: Int
): PendingIntent {
    // The bitwise or keeps the caller's bits, so FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT
    // or FLAG_IMMUTABLE on S and later.
    val flagImmutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flag or PendingIntent.FLAG_IMMUTABLE
    } else {
        flag
    }
    return PendingIntent.getActivity(
        this, requestCode, intent, flagImmutable
    )
}

@Suppress("DEPRECATION")
internal fun Context.createPendingIntentForBroadcast(
    requestCode: Int,
    intent: Intent,
    flag: Int
): PendingIntent {
    // This uses the same version check as the activity helper, so all three helpers apply the same
    // flags.
    val flagImmutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flag or PendingIntent.FLAG_IMMUTABLE
    } else {
        flag
    }
    return PendingIntent.getBroadcast(
        this, requestCode, intent, flagImmutable
    )
}

@Suppress("DEPRECATION")
internal fun Context.createPendingIntentForService(
    requestCode: Int,
    intent: Intent,
    flag: Int
): PendingIntent {
    val flagImmutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flag or PendingIntent.FLAG_IMMUTABLE
    } else {
        flag
    }
    return PendingIntent.getService(
        this, requestCode, intent, flagImmutable
    )
}
