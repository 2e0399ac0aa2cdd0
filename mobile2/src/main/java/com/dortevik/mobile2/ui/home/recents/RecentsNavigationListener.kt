/*
 * Callback that passes a chosen call log entry on for opening contact details.
 */
package com.dortevik.mobile2.ui.home.recents

import com.dortevik.oomakitwrapper.models.CallLogModel

interface RecentsNavigationListener {
    fun navigateToContactDetails(callLog: CallLogModel)
}
