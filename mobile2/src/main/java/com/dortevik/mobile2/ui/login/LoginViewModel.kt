/*
 * Drives the login screen. loginDataChanged publishes form validity, and login authorizes the
 * credentials through OomaLogin. On success, login sets the dial plan from the current region,
 * posts Success, stores the username as the last login number and registers the push token. On
 * failure it logs to Firebase and to the CSL logs, then posts Error. The remaining helpers expose
 * onboarding, permission and authorization state, stored preferences and config values to the
 * screen.
 */
package com.dortevik.mobile2.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.permission.PermissionManager
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaConfig
import com.dortevik.oomakitwrapper.OomaLogin

class LoginViewModel(
        private var oomaLogin: OomaLogin,
        private val cslLogs: OomaCSLLogs,
        private val config: OomaConfig
) : ViewModel() {

    private val loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = loginForm

    private val _loginResult = MutableLiveData<Result<Any>>()
    val loginResult: LiveData<Result<Any>> = _loginResult

    @Suppress("unused")
    constructor() : this(
            CoreKitHolder.coreKit.login,
            CoreKitHolder.coreKit.cslLogs,
            CoreKitHolder.coreKit.config
    )

    fun login(username: String, password: String) {
        // Both callbacks use postValue, so they may run off the main thread. Observers are
        // notified of Success before the username is saved and the push token is registered.
        oomaLogin.authoruze(username, password, {
            config.setCurrentDialplan(FormatPhoneNumberUtils.getCurrentRegion())

            _loginResult.postValue(Result.Success(true))
            setLastLoginNumber(username)
            CoreKitHolder.coreKit.registerPushToken()
        }, {
            FirebaseLogging.errorLog("Login authorization failed", FileInfo.info.third)
            cslLogs.errorLog("Login authorization failed",
                "Login screen",
                FileInfo.info.first,
                FileInfo.info.second)

            _loginResult.postValue(Result.Error(it))
        })
    }

    /**
     * This must run on the main thread because it sets value. Only isDataValid is filled in, so
     * the error fields always stay null. For example, a 10-character username with any non-empty
     * password is valid, but an 8-character username is not.
     */
    fun loginDataChanged(username: String, password: String) {
        if (isUserNameValid(username) && isPasswordValid(password)) {
            loginForm.value = LoginFormState(isDataValid = true)
        } else {
            loginForm.value = LoginFormState(isDataValid = false)
        }
    }

    private fun isUserNameValid(username: String): Boolean {
        // The check is strictly greater than 8, so 9 characters is the shortest username accepted.
        return username.length > 8
    }

    private fun isPasswordValid(password: String): Boolean {
        return password.isNotEmpty()
    }

    fun isOnBoardingCompleted(): Boolean =
        CoreKitHolder.coreKit.callingMode.isOnboardingCompleted()

    fun isPermissionFlowCompleted(): Boolean =
        PreferencesManager.isPermissionShown("permission_shown", false)

    /**
     * This reads login state from CoreKitHolder rather than from the injected oomaLogin.
     */
    fun isUserAuthorised(): Boolean = CoreKitHolder.coreKit.login.isAuthorized()

    fun getDebugMenuSecretCombination(): String = config.getDebugMenuSecretCombination()

    private fun setLastLoginNumber(number: String) {
        PreferencesManager.setLastLoginNumber(number)
    }

    fun getLastLoginNumber(): String {
        // Falls back to an empty string when no number has been stored.
        return PreferencesManager.getLastLoginNumber() ?: ""
    }

    fun getUSSupportContact(): String {
        return config.getUSSupportContact()
    }

    fun getCanadaSupportContact(): String {
        return config.getCanadaSupportContact()
    }

    fun canUseFullScreenIntent(): Boolean {
        return PermissionManager.canUseFullScreenIntent()
    }
}
