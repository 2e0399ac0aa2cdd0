/*
 * Default methods that switch a screen between a permission-request placeholder and contacts
 * content, depending on whether contacts permission is granted. Implementers supply the views and
 * three lambdas; viewState remembers which layout is shown, so updateViewsIfNeeded can skip
 * repeated work. eitherRequestContentOrShowPermissionView and updateViews always apply the layout
 * again, while the button listener either requests the permission or, once further prompts are
 * blocked, opens the app's system settings page.
 */
package com.dortevik.mobile.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.dortevik.android.asl.utils.ContactUtils
import com.dortevik.android.asl.utils.PermissionsChecker

/*
* The main idea is to show placeholder until we have requested permissions
* and then show and request new contacts content
* */
interface ContactsPermissionAwareContent {

    /**
     * Starts out as whatever the implementer holds; while null, any update counts as a state
     * change and is applied.
     */
    var viewState: ViewState?
    val requestPermissionView: View?
    val contentView: View?
    val emptyView: View?
    val requestContent: () -> Unit
    val showFab: () -> Unit
    val enableEmptyView: (Boolean) -> Unit

    fun eitherRequestContentOrShowPermissionView(permissionChecker: PermissionsChecker) {
        val isContactsPermissionGranted = isContactsPermissionGranted(permissionChecker)

        updateViewsInternal(isContactsPermissionGranted)
    }

    fun getRequestPermissionButtonClickListener(
            activity: Activity?
    ) = View.OnClickListener {
        if (activity == null) return@OnClickListener

        // Throws ClassCastException unless the activity is a BaseActivity.
        val activity = activity as BaseActivity
        val permissionsChecker = activity.permissionsChecker

        val contactsPermissionGranted = permissionsChecker.isContactsPermissionGranted
        val neverAskAgainActivated = permissionsChecker.isContactsNeverAskAgainActivated

        // Denied with never-ask-again set means the system shows no prompt, so the user is sent to
        // the app details settings screen instead.
        if (!contactsPermissionGranted && neverAskAgainActivated) {
            val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            i.data = Uri.parse("package:" + activity.packageName)
            activity.startActivity(i)

            return@OnClickListener
        }

        ContactUtils.requestPermissions(
                permissionsChecker,
                true
        ) { _, _, passed ->
            if (!passed) return@requestPermissions

            // This path sets visibility directly and leaves viewState and enableEmptyView as they
            // were until the next update call.
            requestPermissionView?.visibility = View.GONE
            contentView?.visibility = View.VISIBLE
            showFab()
            requestContent()
        }
    }

    fun updateViewsIfNeeded(permissionChecker: PermissionsChecker) {
        val isContactsPermissionGranted = isContactsPermissionGranted(permissionChecker)

        // Example: viewState is CONTENT_VIEW and permission is still granted, so nothing is
        // redrawn and requestContent is not called again.
        updateViewsInternal(isContactsPermissionGranted, forceUpdate = false)
    }

    fun updateViews(needToShowContentView: Boolean) {
        updateViewsInternal(needToShowContentView)
    }

    /**
     * Derives the target state, records it in viewState, then applies visibility; forceUpdate true
     * applies it and calls requestContent even when the state is unchanged.
     */
    private fun updateViewsInternal(needToShowContentView: Boolean, forceUpdate: Boolean = true) {
        val newState = if (needToShowContentView) ViewState.CONTENT_VIEW else ViewState.PERMISSION_REQUEST

        if (viewState != newState) {
            viewState = newState
        } else if (!forceUpdate) {
            return
        }

        if (newState == ViewState.CONTENT_VIEW) {
            requestPermissionView?.visibility = View.GONE
            contentView?.visibility = View.VISIBLE
            enableEmptyView(true)
            requestContent()
        } else {
            requestPermissionView?.visibility = View.VISIBLE
            enableEmptyView(false)
            emptyView?.visibility = View.GONE
            contentView?.visibility = View.GONE
        }
    }

    private fun isContactsPermissionGranted(permissionsChecker: PermissionsChecker) = permissionsChecker.isContactsPermissionGranted
}
