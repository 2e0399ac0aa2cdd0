/*
 * Contract for a call-log row: action visibility toggle, latest call entry, contact lookup URI and
 * group name.
 */
package com.dortevik.mobile.ui.calllog

import android.net.Uri
import com.dortevik.android.asl.models.CallItemModel

interface CallItem {
    fun isActionShowing(): Boolean
    fun setIsActionShowing(visible: Boolean)
    fun getLatestCallLog(): CallItemModel
    fun getLookupUri(): Uri
    fun getGroupName(): String
}
