/*
 * Builds SearchContactsViewModel on the core kit's contacts for every request, whatever modelClass
 * names.
 */
package com.dortevik.mobile2.ui.home.contacts.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.CoreKitHolder

/**
 * Builds SearchContactsViewModel with the core kit's contacts.
 */
class SearchContactsViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so a wrong requested type fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchContactsViewModel(CoreKitHolder.coreKit.contacts) as T
}
