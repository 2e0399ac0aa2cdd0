/*
 * Bundles the views and callbacks that a permission-aware contacts screen needs into one
 * ContactsPermissionAwareContent object. The constructor is private, so the object is built only
 * through the nested Builder. Callers chain setters on Builder and then call build. The result
 * holds the views, the actions and a mutable viewState.
 */
package com.dortevik.mobile.ui

import android.view.View

class ContactsPermissionAwareContentImpl private constructor (
        override val emptyView: View?,
        override val contentView: View?,
        override val requestPermissionView: View?,
        override val enableEmptyView: (Boolean) -> Unit,
        override val showFab: () -> Unit,
        override val requestContent: () -> Unit,
        override var viewState: ViewState? = null
) : ContactsPermissionAwareContent {

    class Builder {
        private var emptyView: View? = null
        private var contentView: View? = null
        private var requestPermissionView: View? = null
        private var viewState: ViewState? = null
        /**
         * Unset actions default to no-op lambdas, so the built object can call any of them without
         * a null check.
         */
        private var enableEmptyView: (Boolean) -> Unit = {}
        private var showFab: () -> Unit = {}
        private var requestContent: () -> Unit = {}

        fun emptyView(view: View) = apply { this.emptyView = view }
        fun contentView(view: View) = apply { this.contentView = view }
        fun requestPermissionView(view: View) = apply { this.requestPermissionView = view }

        fun emptyViewEnabledAction(action: (Boolean) -> Unit) = apply { this.enableEmptyView = action }
        fun showFabAction(action: () -> Unit) = apply { this.showFab = action }
        fun requestContentAction(action: () -> Unit) = apply { this.requestContent = action }

        /**
         * Views that were never supplied stay null in the built object.
         */
        fun build() = ContactsPermissionAwareContentImpl(
                emptyView,
                contentView,
                requestPermissionView,
                enableEmptyView,
                showFab,
                requestContent,
                viewState
        )
    }
}
