package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.CallHistoryModel
import com.dortevik.oomakitwrapper.models.CallLogModel

/**
 * Ooma Call History Interface.
 */
interface OomaCallHistory {
    /**
     * Fetch the Call Logs; results are returned via the success callback.
     * @param more Boolean, fetch next set of call logs if previous logs fetch already.
     * @param currentDialPlan String, current dial plan.
     */
    fun getCallHistory(
        more: Boolean,
        currentDialPlan: String,
        success: (Int, ArrayList<CallLogModel>) -> Unit,
        failure: (Int) -> Unit,
    )
    /**
     * Fetch call history of one or more phone numbers.
     * @param phoneNumbers Array<String> User phone numbers.
     */
    fun getCallHistoryOfPhoneNumbers(
        phoneNumbers: Array<String>,
        success: (Int, ArrayList<CallHistoryModel>) -> Unit,
        failure: (Int, Int) -> Unit,
    )

    //Blocklist

    /**
     * Save Call logs for blocked status
     */
    fun setCallLogsForBlockedStatus(callLogs: List<CallLogModel>)

    /**
     * Get callLogs for blocked contact
     * @return List<CallLogModel>
     */
    fun getCallLogsForBlockedContact(): List<CallLogModel>
}
