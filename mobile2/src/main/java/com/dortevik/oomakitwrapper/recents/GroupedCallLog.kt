/*
 * Wraps one mutable list of call log entries, and data class equality compares that list.
 */
package com.dortevik.oomakitwrapper.recents

import com.dortevik.oomakitwrapper.models.CallLogModel

data class GroupedCallLog(val groupedCallLogs: ArrayList<CallLogModel>) {
}
