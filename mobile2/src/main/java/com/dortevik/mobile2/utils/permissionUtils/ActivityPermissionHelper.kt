/*
 * Wraps Android runtime permission checks and requests for an activity and reports every outcome
 * through one PermissionListener. Each check first reads the current grant state. Granted
 * permissions are reported at once. Permissions that need a rationale are reported as refused, and
 * then the listener is asked to show a rationale. Any other permission goes to a system request
 * launcher, and its callback reports the answer later. The isGranted and isDenied fields are
 * shared between checkForMultiplePermissions and the multi-permission callback, and
 * showRationaleDialog lets the caller launch the multi-permission request again.
 */
package com.dortevik.mobile2.utils.permissionUtils

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dortevik.sharedresources.R

class ActivityPermissionHelper(private val context: AppCompatActivity) {

    /**
     * Assigned only by the two-argument constructor; every check method and launcher callback
     * reports through it.
     */
    private lateinit var permissionListener: PermissionListener


    /**
     * Property initializers, including both launcher registrations, run before this body, so the
     * helper must be built before the activity reaches STARTED, as registerForActivityResult
     * requires.
     */
    constructor(context: AppCompatActivity, permissionListener: PermissionListener) : this(context) {
        this.permissionListener = permissionListener
    }

    /**
     * Shared state: reset at the start of each multi-permission check and overwritten by the
     * multi-permission launcher callback.
     */
    private var isGranted = false
    private var isDenied = false


    // single permission launcher
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        context.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                permissionListener.isPermissionGranted(true)
            } else {
                permissionListener.isPermissionGranted(false)
            }
        }

    // multiple permission launcher
    private val requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>> =
        context.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            for (entry in result.entries) {
                // The first refused entry reports false once and ends the loop, so {A=true,
                // B=false} gives a single false call.
                isGranted = entry.value
                if (!entry.value) {
                    isGranted = false
                    permissionListener.isPermissionGranted(isGranted)
                    break
                }
            }
            // For a non-empty map, true here means no entry was refused, so the listener hears
            // true exactly once.
            if (isGranted) {
                permissionListener.isPermissionGranted(isGranted)
            }
        }


    // single permission checker
    fun checkForPermissions(permission: String) {
        val permissionCheckResult =
            ContextCompat.checkSelfPermission(context, permission)
        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            permissionListener.isPermissionGranted(true)
        } else {
            // True after an earlier refusal: the listener gets false and then a request to
            // explain, and no system dialog is launched here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                permissionListener.isPermissionGranted(false)
                permissionListener.showRationaleDialog()
            } else {
                // The answer arrives later in requestPermissionLauncher's callback, not in this
                // call.
                launchPermissionDialog(permission)
            }
        }
    }


    // multiple permission checker
    fun checkForMultiplePermissions(permissions: Array<String>) {
        // Both flags persist between calls, so they are reset here; starting at true means an
        // empty array reports granted.
        isDenied = false
        isGranted = true

        for (aPermission in permissions) {
            val permissionCheckResult =
                ContextCompat.checkSelfPermission(context, aPermission)

            if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                isGranted = true
            } else {
                // Stops at the first missing permission. With [A granted, B missing, no
                // rationale], a request is launched for the whole array, isGranted stays false and
                // nothing is reported now.
                isGranted = false
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, aPermission)) {
                    permissionListener.isPermissionGranted(false)
                    isDenied = true
                } else {
                    launchPermissionDialogForMultiplePermissions(permissions)
                }
                break
            }
        }

        if (isGranted) {
            permissionListener.isPermissionGranted(true)
        }
        // In the rationale case the listener already got false inside the loop; a launched request
        // sets neither flag.
        if (isDenied) {
            permissionListener.showRationaleDialog()
        }

    }

    private fun launchPermissionDialogForMultiplePermissions(permissions: Array<String>) {
        requestMultiplePermissionsLauncher.launch(permissions)
    }

    private fun launchPermissionDialog(permission: String) {
        requestPermissionLauncher.launch(permission)
    }

    /**
     * Builds a non-cancelable dialog: OK requests all given permissions again and the answer comes
     * back through the multi-permission callback, while Cancel only closes it and reports nothing.
     */
    fun showRationaleDialog(
        context: Context,
        title: String,
        message: String,
        permissions: Array<String>,
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.resources.getString(R.string.OkLocalized)) { dialog, _ ->
                launchPermissionDialogForMultiplePermissions(permissions)
                dialog.cancel()
            }
            .setNegativeButton(context.resources.getString(R.string.CancelLocalized)) { dialog, _ ->
                dialog.cancel()
            }
        val alert: AlertDialog = builder.create()
        alert.setTitle(title)
        alert.show()
    }

    companion object {

        /**
         * A pure check with no prompt and no listener: it returns false at the first permission
         * not granted and true otherwise, including for an empty array.
         */
        fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
            return true
        }
    }

}
