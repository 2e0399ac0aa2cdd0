/*
 * Ignores the requested class and builds a new ForgotPasswordViewModel over the core kit's login.
 */
package com.dortevik.mobile2.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.CoreKitHolder

/**
 * Builds ForgotPasswordViewModel with the core kit's login.
 */
class ForgotPasswordViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked, so a wrong class fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ForgotPasswordViewModel(CoreKitHolder.coreKit.login) as T
}
