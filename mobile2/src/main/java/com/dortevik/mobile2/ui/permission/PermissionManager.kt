/*
 * Process-wide entry point that forwards every call to the repository given to init. init must run
 * before any other member, or the lateinit field throws. Both list properties query the repository
 * again on each read.
 */
package com.dortevik.mobile2.ui.permission

import com.dortevik.mobile2.utils.permissionUtils.Permissions

object PermissionManager {
    private lateinit var permissionRepository: IPermissionRepository

    fun init(permissionRepository: IPermissionRepository) {
        this.permissionRepository = permissionRepository
    }

    fun canUseFullScreenIntent() = permissionRepository.canUseFullScreenIntent()

    val requiredPermissions get() = permissionRepository.getRequiredPermissions()

    val onlySpecialDeniedPermissions get() = permissionRepository.getOnlySpecialDeniedPermissions()

    fun getPermissionData(currentPermission: Permissions) = permissionRepository.getPermissionData(currentPermission)
}
