package com.dortevik.mobile2.ui.permission

import com.dortevik.mobile2.utils.permissionUtils.Permissions

interface IPermissionRepository {
    fun canUseFullScreenIntent(): Boolean

    /*
     * returns list of Permissions the app requires
     * */
    fun getRequiredPermissions(): List<Permissions>

    /*
     * returns only the special permissions the user hasn't granted yet
     * */
    fun getOnlySpecialDeniedPermissions(): List<Permissions>

    /**
     * Tells the caller how to request one permission: a runtime prompt, a settings screen, or
     * nothing.
     */
    fun getPermissionData(currentPermission: Permissions): PermissionData

}
