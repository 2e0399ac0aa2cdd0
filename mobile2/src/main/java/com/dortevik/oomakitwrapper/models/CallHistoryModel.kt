/*
 * Groups a list of call log entries under one date string.
 */
package com.dortevik.oomakitwrapper.models

class CallHistoryModel(
    val date: String,
    val callsHistory: List<CallLogModel>
)
