/*
 * Ignores the requested class and builds a new DebugMenuViewModel over the core kit's config.
 */
package com.dortevik.mobile2.ui.login.debug_menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.CoreKitHolder

/**
 * Builds DebugMenuViewModel with the core kit's config.
 */
class DebugMenuViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked, so a wrong class fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DebugMenuViewModel(CoreKitHolder.coreKit.config) as T
}
