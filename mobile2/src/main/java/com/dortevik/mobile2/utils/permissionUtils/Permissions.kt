/*
 * Groups manifest permissions by feature, so each entry's array can be passed whole to the
 * helpers' multi-permission checks, rationale dialogs or hasPermissions.
 */
package com.dortevik.mobile2.utils.permissionUtils

import android.os.Build

enum class Permissions(val permissions: Array<String>) {

    Phone(
        arrayOf(
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CALL_PHONE
        )
    ),

    Microphone(
        arrayOf(
            android.Manifest.permission.RECORD_AUDIO
        )
    ),

    Contacts(
        arrayOf(
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS
        )
    ),

    /**
     * POST_NOTIFICATIONS exists only from API 33 (Tiramisu). Below that the array is empty, and
     * the multi-permission checks and hasPermissions treat an empty array as granted.
     */
    Notifications(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                android.Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            arrayOf()
        }
    ),

    FullScreenNotifications(
        arrayOf()
    )
}
