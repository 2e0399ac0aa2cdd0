package com.dortevik.mobile2.ui.permission

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds PermissionViewModel starting at the first permission.
 */
class PermissionViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PermissionViewModel() as T
}
