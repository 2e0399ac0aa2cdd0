/*
 * Returns a KeypadContactsViewModel backed by the core kit's contacts, without looking at
 * modelClass.
 */
package com.dortevik.mobile2.ui.home.keypad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.CoreKitHolder

/**
 * Builds KeypadContactsViewModel with the core kit's contacts.
 */
class KeypadContactsViewModelFactory : ViewModelProvider.Factory {
    /**
     * Since the cast to T is unchecked, asking for another type fails later, at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = KeypadContactsViewModel(CoreKitHolder.coreKit.contacts) as T
}
