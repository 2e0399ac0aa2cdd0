/*
 * Steps through the missing permissions one page at a time and publishes progress as
 * PermissionState LiveData. setup must run first. From Explanation, an allow tap leads to
 * Checking, and the result then shows Allowed or Denied. After a delay the walkthrough moves to
 * the next Explanation or to Completed. currentPosition is the shared index that every getter
 * reads.
 */
package com.dortevik.mobile2.ui.permission

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.sharedresources.R

class PermissionViewModel(
    currentPosition: Int = 0
) : ViewModel() {

    var currentPosition: Int = currentPosition
        private set

    internal var permissions: List<Permissions> = listOf()

    private val _state = MutableLiveData<PermissionState>()
    internal val state: LiveData<PermissionState> = _state

    /**
     * This is valid only while permissions is non-empty, so it must not be read after setup has
     * found nothing to ask and gone straight to Completed.
     */
    private val currentPermission
        get() = permissions[currentPosition]

    fun setup(
        context: Context,
        isOnlyShowSpecialPermissions: Boolean
    ) {
        // Only permissions that are not yet granted are kept, so page indices count just these.
        // For example, if Phone is already granted, Microphone becomes page 0.
        permissions = if (isOnlyShowSpecialPermissions) {
            PermissionManager.onlySpecialDeniedPermissions
        } else {
            PermissionManager.requiredPermissions
        }.filter { permission ->
            // FullScreenNotifications is a special permission check and it's sort of independent to ActivityPermissionHelper.
            permission == Permissions.FullScreenNotifications || !ActivityPermissionHelper.hasPermissions(
                context,
                permission.permissions
            )
        }
        // An empty list skips every page and finishes at once.
        _state.value = if (permissions.isEmpty()) {
            PermissionState.Completed
        } else {
            PermissionState.Explanation(currentPermission, currentPosition)
        }
    }

    fun onAllowBtnClicked() {
        // The guard ignores taps while a check is running or a result is on screen, so a double
        // tap cannot restart the check.
        if (_state.value is PermissionState.Explanation) {
            updatePermissionState()
        }
    }

    fun onPermissionResult(isAllowed: Boolean) {
        _state.value =
            if (isAllowed) PermissionState.Allowed(currentPosition) else PermissionState.Denied(
                currentPosition
            )

        // The delay leaves Allowed or Denied visible before advancing. With 3 permissions, a
        // result at position 2 completes the walkthrough, while a result at position 1 moves on to
        // page 2.
        Handler(Looper.getMainLooper()).postDelayed({
            if (currentPosition == permissions.size - 1) {
                completedPermissions()
            } else {
                currentPosition++
                _state.value = PermissionState.Explanation(currentPermission, currentPosition)
            }
        }, SWITCHING_STATE_DELAY_MILLIS)
    }

    fun updatePermissionState() {
        _state.value = PermissionState.Checking(currentPermission, currentPosition)
    }

    fun onNextMenuSelected() {
        // A result already on screen has its advance pending, so a further tap is ignored.
        if (_state.value is PermissionState.Allowed || _state.value is PermissionState.Denied) return
        // Skipping a page is recorded as a denial, so it shows the Denied state and then advances.
        onPermissionResult(false)
    }

    fun completedPermissions() {
        _state.value = PermissionState.Completed
    }

    fun getAllowBtnText() = when (currentPermission) {
        Permissions.Phone -> R.string.AllowPhoneAccessLocalized
        Permissions.Microphone -> R.string.AllowMicrophoneAccessLocalized
        Permissions.Contacts -> R.string.AllowContactsAccessLocalized
        Permissions.Notifications -> R.string.AllowNotificationLocalized
        Permissions.FullScreenNotifications -> R.string.AllowFullScreenNotificationsAccessLocalized
    }

    /**
     * The full-screen page offers Skip, while every other page offers Next.
     */
    fun getMenuText() = if (currentPermission == Permissions.FullScreenNotifications) R.string.SkipLocalized else R.string.NextLocalized

    fun getPermissionData() = PermissionManager.getPermissionData(currentPermission)

    fun setPermissionShownStatus(isShown: Boolean) {
        PreferencesManager.setPermissionShown("permission_shown", isShown)
    }

    private fun canUseFullScreenIntent(): Boolean {
        return PermissionManager.canUseFullScreenIntent()
    }

    /**
     * The full-screen grant is read back from the system rather than passed in. The guard makes
     * this act only while that permission's page is in Checking.
     */
    fun checkForFullScreenPermissionResult() {
        if (state.value is PermissionState.Checking && currentPermission == Permissions.FullScreenNotifications) {
            onPermissionResult(canUseFullScreenIntent())
        }
    }

    fun getCurrentPermissions(): Permissions = currentPermission

    private companion object {
        private const val SWITCHING_STATE_DELAY_MILLIS = 500L
    }
}
