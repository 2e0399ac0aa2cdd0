package com.dortevik.mobile2.ui.home.contact_card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.CoreKitHolder

/**
 * Builds ContactDetailsViewModel with the core kit's contacts, blocklist, call history, logs and profile.
 */
class ContactDetailsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ContactDetailsViewModel(
        CoreKitHolder.coreKit.contacts, CoreKitHolder.coreKit.blocklist, CoreKitHolder.coreKit.callHistory,
        CoreKitHolder.coreKit.cslLogs, CoreKitHolder.coreKit.profile
    ) as T
}
