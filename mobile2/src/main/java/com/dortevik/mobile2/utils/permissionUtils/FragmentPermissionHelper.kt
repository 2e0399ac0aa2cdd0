/*
 * Runs the same permission flow for a fragment and reports every outcome through one
 * PermissionListener. Checks read the grant state through the fragment's context. Granted
 * permissions are reported at once. Permissions that need a rationale are reported as refused, and
 * then the listener is asked to show a rationale. Any other permission is sent to a system request
 * launcher registered on the fragment, and its callback reports the answer later. isGranted and
 * isDenied are shared between checkForMultiplePermissions and the multi-permission callback.
 */
package com.dortevik.mobile2.utils.permissionUtils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dortevik.sharedresources.R

class FragmentPermissionHelper(private val context: Fragment) {

    /**
     * Assigned only by the two-argument constructor; every check and launcher callback reports
     * through it.
     */
    private lateinit var permissionListener: PermissionListener


    /**
     * Initializers, including both launcher registrations, run before this body, so the helper
     * must be built before the fragment reaches STARTED, as registerForActivityResult requires.
     */
    constructor(context: Fragment, permissionListener: PermissionListener) : this(context) {
        this.permissionListener = permissionListener
    }

    /**
     * Reset by each multi-permission check and overwritten by the multi-permission callback.
     */
    private var isGranted = false
    private var isDenied = false


    // single permission launcher
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        context.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            // A grant and a refusal in the system dialog both reach the listener.
            permissionListener.isPermissionGranted(isGranted)
        }

    // multiple permission launcher
    private val requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>> =
        context.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            for (entry in result.entries) {
                // The first refused entry reports false once and stops, so {A=true, B=false} gives
                // one false call.
                isGranted = entry.value
                if (!entry.value) {
                    isGranted = false
                    permissionListener.isPermissionGranted(isGranted)
                    break
                }
            }
            // For a non-empty map, true here means every entry was granted, giving one true call.
            if (isGranted) {
                permissionListener.isPermissionGranted(isGranted)
            }
        }


    // single permission checker
    fun checkForPermissions(permission: String) {
        // requireContext throws IllegalStateException if the fragment is not attached, so checks
        // must run while it is attached.
        val permissionCheckResult =
            ContextCompat.checkSelfPermission(context.requireContext(), permission)
        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            permissionListener.isPermissionGranted(true)
        } else {
            // The host context is cast to Activity for the rationale query; true means the user
            // refused before, so false and a rationale request are sent instead of a dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    context.requireContext() as Activity,
                    permission
                )
            ) {
                permissionListener.isPermissionGranted(false)
                permissionListener.showRationaleDialog()
            } else {
                launchPermissionDialog(permission)
            }
        }
    }


    // multiple permission checker
    fun checkForMultiplePermissions(permissions: Array<String>) {
        // Flags persist between calls and must be reset; starting at true makes an empty array
        // report granted.
        isDenied = false
        isGranted = true

        for (aPermission in permissions) {
            val permissionCheckResult =
                ContextCompat.checkSelfPermission(context.requireContext(), aPermission)

            if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                isGranted = true
            } else {
                // Example: [A granted, B missing, no rationale] launches a request for the whole
                // array and reports nothing now, since isGranted stays false.
                isGranted = false
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context.requireContext() as Activity,
                        aPermission
                    )
                ) {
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
        // Reached only after the rationale branch has already sent false.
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
     * The dialog cannot be dismissed by the user; OK requests the given permissions again through
     * the multi-permission launcher, and Cancel only closes it.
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

    /**
     * Reads grant state without prompting or notifying the listener: it returns false at the first
     * missing permission and true for an empty array.
     */
    fun hasPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    context.requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }


}
