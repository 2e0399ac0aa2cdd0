/*
 * Fetches call history through native functions in the corekit library and turns each JSON reply
 * into grouped summary entries. Each native function answers through a callback with a result code
 * and a JSON string. Gson parses that string into a CallLogListDataModel, and CallLogGrouper
 * groups its logs. getCallHistory rebuilds a shared summary list on every reply, and it rebuilds
 * the blocked-contact list only when more is false. setCallLogsForBlockedStatus can also replace
 * the blocked-contact list. getCallHistory calls success from inside the native callback without
 * switching threads, while getCallHistoryOfPhoneNumbers posts both of its callbacks to Main.
 */
package com.dortevik.oomakitwrapper

import com.google.gson.Gson
import com.dortevik.oomakitwrapper.models.CallHistoryModel
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.recents.AppearanceCallType
import com.dortevik.oomakitwrapper.recents.CallLogGrouper
import com.dortevik.oomakitwrapper.recents.GroupedCallLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaCallHistoryWrapper : OomaCallHistory {
    companion object {
        init {
            // Runs when the class is first initialized, so the library is loaded before any
            // external function here can be called.
            System.loadLibrary("corekit")
        }
    }

    /**
     * Cleared and refilled by each response. Success gets a copy, so a later response does not
     * change a list a caller still reads.
     */
    private val callLogsForGrouping = arrayListOf<CallLogModel>()
    /**
     * Holds summaries kept across pages, and the getter hands out this exact list, not a copy. It
     * is a var because setCallLogsForBlockedStatus swaps in a new list.
     */
    private var callLogsForBlockedContact = arrayListOf<CallLogModel>()

    override fun getCallHistory(
        more: Boolean,
        currentDialPlan: String,
        success: (Int, ArrayList<CallLogModel>) -> Unit,
        failure: (Int) -> Unit
    ) {
        // Each call starts a new, unowned IO scope, so nothing here cancels a pending native
        // request.
        CoroutineScope(Dispatchers.IO).launch {
            getCallHistoryNative(more, success = { code, response ->
              synchronized(callLogsForGrouping) {
                // fromJson can yield null, and then an empty list is grouped, which gives an empty
                // success.
                val dataModel = Gson().fromJson(response, CallLogListDataModel::class.java)
                // Logs are ordered newest first before grouping. The cast only holds if group
                // returns an ArrayList; otherwise a ClassCastException is thrown inside the lock.
                val groupedCallLogs = CallLogGrouper.group(
                    currentDialPlan,
                    sortCallLogsByDate(dataModel?.call_logs ?: arrayListOf())
                ) as ArrayList<GroupedCallLog>
                callLogsForGrouping.clear()
                // When more is true (a later page), the blocked-contact list keeps earlier
                // entries, while callLogsForGrouping holds only this reply.
                if (!more) {
                    callLogsForBlockedContact.clear()
                }
                // One summary entry per group, built from the group's first call log
                groupedCallLogs.forEach { groupedCallLog ->
                    val randomCallLogModel = groupedCallLog.groupedCallLogs[0]
                    // Each summary copies its fields from the group's first log. The count is the
                    // group size, the appearance is derived from every log in the group, and the
                    // third and fourth arguments are fixed to null and false.
                    callLogsForGrouping.add(
                        CallLogModel(
                            randomCallLogModel.local_number,
                            randomCallLogModel.remote_number,
                            null,
                            false,
                            randomCallLogModel.type,
                            randomCallLogModel.remote_name,
                            randomCallLogModel.start_time,
                            randomCallLogModel.duration,
                            groupedCallLog.groupedCallLogs.size,
                            getAppearanceCallType(groupedCallLog.groupedCallLogs),
                            randomCallLogModel.call_type
                        )
                    )
                    // Adds a separate but equal instance, so the two lists never share a model
                    // object.
                    if (!more) {
                        callLogsForBlockedContact.add(
                            CallLogModel(
                                randomCallLogModel.local_number,
                                randomCallLogModel.remote_number,
                                null,
                                false,
                                randomCallLogModel.type,
                                randomCallLogModel.remote_name,
                                randomCallLogModel.start_time,
                                randomCallLogModel.duration,
                                groupedCallLog.groupedCallLogs.size,
                                getAppearanceCallType(groupedCallLog.groupedCallLogs),
                                randomCallLogModel.call_type
                            )
                        )
                    }
                }
                // The copy is made while still holding the lock, so the caller gets a consistent
                // snapshot.
                success(code, ArrayList(callLogsForGrouping))
              }
            }, failure = { code ->
                failure(code)
            })
        }
    }

    /**
     * Returns the live list, which a later first-page reply clears and refills.
     */
    override fun getCallLogsForBlockedContact(): List<CallLogModel> {
        return callLogsForBlockedContact
    }

    override fun getCallHistoryOfPhoneNumbers(
        phoneNumbers: Array<String>,
        success: (Int, ArrayList<CallHistoryModel>) -> Unit,
        failure: (Int, Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // This path touches no shared state, so it needs no lock.
            getCallHistoryOfPhoneNumbersNative(phoneNumbers, success = { code, response ->
                val dataModel = Gson().fromJson(response, CallLogListDataModel::class.java)
                CoroutineScope(Dispatchers.Main).launch {
                    // A null model becomes an empty list instead of an error.
                    dataModel?.let {
                        success(
                            code,
                            CallLogGrouper.groupCallHistoryData(it.call_logs).toCollection(ArrayList())
                        )
                    } ?: success(code, arrayListOf())
                }
            }, failure = { code, errorCode ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(code, errorCode)
                }
            })
        }
    }

    private fun sortCallLogsByDate(callLogs: ArrayList<CallLogModel>): ArrayList<CallLogModel> {
        // sortedByDescending is stable, so logs with equal start_time keep their input order.
        return callLogs.sortedByDescending { it.start_time }.toCollection(ArrayList())
    }

    private fun getAppearanceCallType(callLogs: ArrayList<CallLogModel>): AppearanceCallType {
        var isMissedLog = false
        var isIncomingLog = false
        var isOutgoingLog = false
        callLogs.forEach { log ->
            when (log.type) {
                "missed" -> isMissedLog = true
                "incoming" -> isIncomingLog = true
                "outgoing" -> isOutgoingLog = true
            }
        }
        // A missed call outranks everything else: [incoming, missed] gives MISSED, and [incoming,
        // outgoing] gives INCOMING_OUTGOING. An empty group, or one with only unrecognized types,
        // gives INVALID.
        return if (isMissedLog) {
            AppearanceCallType.MISSED
        } else if (isIncomingLog && isOutgoingLog) {
            AppearanceCallType.INCOMING_OUTGOING
        } else if (isIncomingLog) {
            AppearanceCallType.INCOMING
        } else if (isOutgoingLog) {
            AppearanceCallType.OUTGOING
        } else {
            AppearanceCallType.INVALID
        }
    }

    override fun setCallLogsForBlockedStatus(callLogs: List<CallLogModel>) {
        // Keeps only unblocked entries by assigning a new list, so a getCallHistory reply that
        // arrives afterwards clears and fills this new list.
        callLogsForBlockedContact = callLogs.filter {
            !it.isBlocked
        } as ArrayList<CallLogModel>
    }

    /**
     * This function returns call history
     */
    private external fun getCallHistoryNative(
        more: Boolean,
        success: (Int, String) -> Unit,
        failure: (Int) -> Unit,
    )

    /**
     * This function returns call history of phone numbers
     */
    private external fun getCallHistoryOfPhoneNumbersNative(
        phoneNumbers: Array<String>,
        success: (Int, String) -> Unit,
        failure: (Int, Int) -> Unit
    )
}
