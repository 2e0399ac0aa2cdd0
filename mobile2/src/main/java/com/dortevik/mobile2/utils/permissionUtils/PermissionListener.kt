/*
 * The callback contract through which both permission helpers report grant results and rationale
 * requests.
 */
package com.dortevik.mobile2.utils.permissionUtils

interface PermissionListener {
    fun isPermissionGranted(isGranted: Boolean)
    fun showRationaleDialog()
}
