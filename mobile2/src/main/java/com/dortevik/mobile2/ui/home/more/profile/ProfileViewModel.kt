/*
 * Backs the profile screen: it checks the change-password form, asks the login service to change
 * the password or to deauthorize, and publishes each outcome through LiveData. The form check runs
 * synchronously and sets its value directly. The service callbacks use postValue, so they are safe
 * to deliver from a background thread. Logout and password change each map the service's success
 * or error callback onto a Result, and only the password failure path also writes to the CSL and
 * Firebase logs.
 */
package com.dortevik.mobile2.ui.home.more.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.ui.home.voicemail.player.MediaPlayer
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaLogin

class ProfileViewModel(private var oomaLogin: OomaLogin, private val cslLogs: OomaCSLLogs) : ViewModel() {

    /*Password Matches Form State*/
    private val _passwordMatchesFormState = MutableLiveData<Boolean>()
    val passwordMatchesFormState: LiveData<Boolean> = _passwordMatchesFormState

    private val _changePasswordResult = MutableLiveData<Result<Any>>()
    val changePasswordResult: LiveData<Result<Any>> = _changePasswordResult

    /*Logout*/
    val isLoggedOut = SingleLiveEvent<Result<Any>>()


    /**
     * The no-argument constructor takes both dependencies from CoreKitHolder.coreKit, so a factory
     * that needs an empty constructor can still build this ViewModel.
     */
    constructor() : this(CoreKitHolder.coreKit.login, CoreKitHolder.coreKit.cslLogs)

    fun passwordMatches(
            currentPassword : String,
            newPassword: String,
            confirmPassword: String) {
        _passwordMatchesFormState.value =
                isNewAndConfirmPasswordMatches(currentPassword, newPassword, confirmPassword)
    }

    private fun isNewAndConfirmPasswordMatches(
            currentPassword: String,
            newPassword: String,
            confirmPassword: String
    ): Boolean {
        // Returns true only when all three fields are non-blank and the new password equals the
        // confirmation. For example ("a", "b", "b") gives true, ("a", "b", "c") gives false, and a
        // field holding only spaces counts as blank. The current password is never compared with
        // the new one.
        return !(
                currentPassword.isBlank() ||
                        newPassword.isBlank() ||
                        confirmPassword.isBlank() ||
                        (newPassword != confirmPassword)
                )
    }

    fun doLogout() {
        // Playback on the shared player is stopped before deauthorize is called, whatever the
        // result of that call turns out to be.
        MediaPlayer.close()
        oomaLogin.deauthorize(
                {
                    isLoggedOut.postValue(Result.Success(true))
                },
                {
                    isLoggedOut.postValue(Result.Error(it))
                })
    }

    fun updatePassword(currentPassword: String, newPassword: String) {
        oomaLogin.updatePassword(
                currentPassword,
                newPassword,
                {
                    _changePasswordResult.postValue(Result.Success(true))
                },
                {
                    // A failed update goes to both the CSL and Firebase logs before the error is
                    // posted, while success posts Success(true).
                    cslLogs.errorLog("Update password api failed", "Profile screen",
                            FileInfo.info.first, FileInfo.info.second)
                    FirebaseLogging.errorLog("Update password api failed", FileInfo.info.third)
                    _changePasswordResult.postValue(Result.Error(it))
                }
        )
    }
}
