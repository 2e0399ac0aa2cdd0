/*
 * These are the states of the permission walkthrough. Each state except Completed carries its page
 * index, and Checking and Explanation also name the permission.
 */
package com.dortevik.mobile2.ui.permission

import com.dortevik.mobile2.utils.permissionUtils.Permissions

sealed class PermissionState {
    data class Checking(val permission: Permissions, val page: Int) : PermissionState()
    data class Allowed(val page: Int) : PermissionState()
    data class Explanation(val permissions: Permissions, val page: Int) : PermissionState()
    data class Denied(val page: Int) : PermissionState()
    object Completed : PermissionState()
}
