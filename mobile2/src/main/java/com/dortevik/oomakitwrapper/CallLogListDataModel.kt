/*
 * Holds a replaceable, mutable list of call log entries.
 */
package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.CallLogModel

internal data class CallLogListDataModel(
    var call_logs: ArrayList<CallLogModel>
)
