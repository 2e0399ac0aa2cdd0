/*
 * Backs a forgot-password screen. resetPasswordDataChanged checks the phone and email inputs and
 * publishes one Boolean form state. resetPassword normalizes the phone number and asks OomaLogin
 * to reset the password. The outcome is posted to isResetPassword as Success(true) or as Error
 * carrying the failure value.
 */
package com.dortevik.mobile2.ui.login

import androidx.core.util.PatternsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.OomaLogin

class ForgotPasswordViewModel(private var oomaLogin: OomaLogin) : ViewModel() {
    private val _isResetPassword = MutableLiveData<Result<Any>>()
    val isResetPassword: LiveData<Result<Any>> = _isResetPassword

    private val _resetPasswordFormState = MutableLiveData<Boolean>()
    val resetPasswordFormState: LiveData<Boolean> = _resetPasswordFormState

    @Suppress("unused")
    constructor() : this(CoreKitHolder.coreKit.login)

    fun resetPassword(phoneNumber: String, email: String) {
        val normalizedPhone = FormatPhoneNumberUtils.getNormalizedNumber(phoneNumber)
        // postValue lets the success and failure callbacks deliver their result from whatever
        // thread OomaLogin invokes them on.
        oomaLogin.resetPassword(normalizedPhone, email, {
            _isResetPassword.postValue(Result.Success(true))
        }, {
            _isResetPassword.postValue(Result.Error(it))
        })
    }

    fun resetPasswordDataChanged(phoneNumber: String, email: String) {
        _resetPasswordFormState.value = isPhoneNumberValid(phoneNumber) && isValidEmail(email)
    }

    private fun isValidEmail(email: CharSequence): Boolean {
        return PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isPhoneNumberValid(phoneNumber: String): Boolean {
        return phoneNumber.isNotEmpty()
    }
}
