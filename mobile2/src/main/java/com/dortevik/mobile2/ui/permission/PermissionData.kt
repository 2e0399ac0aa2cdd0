/*
 * Tells the activity how to check one permission: a runtime request, a settings screen, or
 * nothing.
 */
package com.dortevik.mobile2.ui.permission

sealed class PermissionData {
    class PermissionsArray(val permissions: Array<String>) : PermissionData()
    class AppSettingsAction(val action: String) : PermissionData()
    object NoNeedToCheck : PermissionData()
}
