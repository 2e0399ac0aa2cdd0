/*
 * Works out which permissions the app must ask for on the running Android version, and how each
 * one is to be requested. Ordinary runtime permissions map to arrays of permission strings.
 * Full-screen notification access is a special grant that is read from NotificationManager. On API
 * 34 and later it maps to a system settings action, and below API 34 it counts as granted. Every
 * check reads Build.VERSION.SDK_INT at call time, so nothing is cached.
 */
package com.dortevik.mobile2.ui.permission

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.dortevik.mobile2.utils.permissionUtils.Permissions

class PermissionRepositoryImpl(
    context: Context
) : IPermissionRepository {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun canUseFullScreenIntent(): Boolean {
        // NotificationManager.canUseFullScreenIntent exists only from API 34 (UPSIDE_DOWN_CAKE),
        // so older versions report true and full-screen access never shows up as denied there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            notificationManager.canUseFullScreenIntent()
        } else true
    }

    /**
     * On API 33 this gives Phone, Microphone, Contacts and Notifications. On API 34 with
     * full-screen access revoked, FullScreenNotifications is added fifth.
     */
    override fun getRequiredPermissions(): List<Permissions> {
        return buildList {
            add(Permissions.Phone)
            add(Permissions.Microphone)
            add(Permissions.Contacts)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Permissions.Notifications)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !canUseFullScreenIntent()) {
                add(Permissions.FullScreenNotifications)
            }
        }
    }

    /**
     * The list is empty unless the device runs API 34 or later and full-screen intents are denied,
     * in which case it holds only FullScreenNotifications.
     */
    override fun getOnlySpecialDeniedPermissions(): List<Permissions> {
        return mutableListOf<Permissions>().also { deniedPermissions ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || canUseFullScreenIntent()) return@also

            deniedPermissions.add(Permissions.FullScreenNotifications)
        }
    }

    override fun getPermissionData(currentPermission: Permissions): PermissionData {
        return when (currentPermission) {
            Permissions.Phone -> PermissionData.PermissionsArray(Permissions.Phone.permissions)
            Permissions.Microphone -> PermissionData.PermissionsArray(Permissions.Microphone.permissions)
            Permissions.Contacts -> PermissionData.PermissionsArray(Permissions.Contacts.permissions)
            Permissions.Notifications -> PermissionData.PermissionsArray(Permissions.Notifications.permissions)
            // Below API 34 there is no settings screen to open, so NoNeedToCheck is returned
            // instead of an action.
            Permissions.FullScreenNotifications -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    PermissionData.AppSettingsAction(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
                } else {
                    PermissionData.NoNeedToCheck
                }
            }
        }
    }
}
