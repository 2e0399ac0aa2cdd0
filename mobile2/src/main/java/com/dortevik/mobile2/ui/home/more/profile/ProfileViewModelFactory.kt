package com.dortevik.mobile2.ui.home.more.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.CoreKitHolder

/**
 * Builds ProfileViewModel with the core kit's login and logs.
 */
class ProfileViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfileViewModel(CoreKitHolder.coreKit.login, CoreKitHolder.coreKit.cslLogs) as T
}
