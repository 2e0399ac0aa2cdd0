/*
 * Shows an explanatory dialog before asking for the phone permissions needed for VoIP calls, and
 * reports whether it showed one.
 */
package com.dortevik.mobile.ui

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.android.asl.utils.PermissionsChecker
import com.dortevik.mobile.R

class Dialogs {

    companion object {

        @JvmStatic
        fun tryToShowCallPermissionDialog(activity: AppCompatActivity, permissionsChecker: PermissionsChecker): Boolean {
            val permissions = PermissionsChecker.getVoipCallMandatoryPermissions()
            // The dialog appears only when the phone permissions alone are still needed; otherwise
            // the caller gets false and nothing is shown.
            if (!PermissionsChecker.isNeedAskOnlyPhonePermissions(activity)) {
                return false
            }
            val dialog = MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.permissions_needed)
                .setMessage(R.string.permissions_phone_explain)
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.ok) {_, _ -> permissionsChecker.checkSelfPermission(permissions, true, 123, null) }
                .create()
            dialog.show()
            return true
        }
    }
}
