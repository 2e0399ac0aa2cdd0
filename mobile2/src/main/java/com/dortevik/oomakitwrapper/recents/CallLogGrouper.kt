package com.dortevik.oomakitwrapper.recents

import com.dortevik.oomakitwrapper.models.CallHistoryModel
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.utils.PhoneNumberFormatterUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object CallLogGrouper {

    /**
     * For current algorithm to work properly, we need to group call history items grouped by date of the call descendant.
     *
     * @param callLogsData - mandatory
     * @param currentDialPlan - mandatory
     *
     * @return List<GroupedCallLog> list of grouped call log items
     */
    fun group(currentDialPlan: String, callLogsData: ArrayList<CallLogModel>): List<GroupedCallLog> {
        val callLogItems = ArrayList<GroupedCallLog>()
        if (callLogsData.isEmpty()) return callLogItems

        // The first log seeds the first group, so the loop starts at index 1.
        callLogItems.add(GroupedCallLog(arrayListOf(callLogsData[0])))
        for (i in 1 until callLogsData.size) {
            // Compares with the newest log of the last group, so only adjacent runs merge; a
            // number that reappears after a different one starts a new group.
            val lastCallLogItem = getLastElement(callLogItems)
            val newCallLogItem = callLogsData[i]
            if (isTheSameGroup(lastCallLogItem, newCallLogItem, currentDialPlan)) {
                addToCurrentGroup(callLogItems, newCallLogItem)
            } else {
                createNewGroup(callLogItems, newCallLogItem)
            }
        }
        return callLogItems
    }

    // --- Support methods ---


    private fun isTheSameGroup(callLog1: CallLogModel, callLog2: CallLogModel, currentDialPlan: String): Boolean =
        isTheSameNumber(
            PhoneNumberFormatterUtils.getNormalizedNumber(
                PhoneNumberFormatterUtils.formatPhoneNumber(
                    callLog1.remote_number,
                    currentDialPlan
                )
            ),
            PhoneNumberFormatterUtils.getNormalizedNumber(
                PhoneNumberFormatterUtils.formatPhoneNumber(
                    callLog2.remote_number,
                    currentDialPlan
                )
            )
        ) && shouldGroupByCallType(callLog1.type, callLog2.type)

    /**
     * A null on either side counts as a different number, so such logs are never merged.
     */
    private fun isTheSameNumber(number1: String?, number2: String?): Boolean = number1?.equals(number2) == true

    /**
     * Missed and non-missed calls never share a group; two missed or two non-missed calls pass.
     */
    private fun shouldGroupByCallType(callType1: String?, callType2: String?) =
        (callType1 == "missed" || callType2 != "missed") && (callType2 == "missed" || callType1 != "missed")

    private fun addToCurrentGroup(group: ArrayList<GroupedCallLog>, item: CallLogModel) {
        group[group.size - 1].groupedCallLogs.add(item)
    }

    private fun createNewGroup(group: ArrayList<GroupedCallLog>, item: CallLogModel) {
        group.add(GroupedCallLog(arrayListOf(item)))
    }

    /**
     * Groups are always created with one item, so neither index can be -1.
     */
    private fun getLastElement(group: ArrayList<GroupedCallLog>): CallLogModel =
        group[group.size - 1].groupedCallLogs[group[group.size - 1].groupedCallLogs.size - 1]


    /**
     * Groups call logs by date and returns a list of grouped call history items.
     * Each group contains a date and a list of call logs that occurred on that date.
     *
     * @param callLogsData The ArrayList of CallLogModel objects to be grouped
     * @return List of CallHistoryModel objects, each containing call logs grouped by date
     */
    fun groupCallHistoryData(callLogsData: ArrayList<CallLogModel>): List<CallHistoryModel> {
        val callHistoryItems = ArrayList<CallHistoryModel>()

        // Date formatters for parsing and formatting
        val inputDateFormatter = DateTimeFormatter.ISO_DATE

        val outputDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

        // Group call logs by date (ignoring time)
        val groupedByDate = callLogsData.groupBy { callLog ->
            val startTime = callLog.start_time
            // Extract just the date part (YYYY-MM-DD)
            startTime.substring(0, 10)
        }

        // For each date group, create a CallHistoryModel
        groupedByDate.forEach { (dateStr, calls) ->
            // Sort calls within each group by start time (newest first)
            val sortedCalls = calls.sortedByDescending { it.start_time }


            // Parse and format the date without time
            val date = LocalDate.parse(dateStr, inputDateFormatter)
            val mystartAtTime= date.atStartOfDay()
            // YYYY-MM-DD becomes YYYY-MM-DDT00:00:00.
            val formattedDate = mystartAtTime.format(outputDateFormatter)
            // Create a new model for this date
            callHistoryItems.add(
                CallHistoryModel(
                    date = formattedDate,
                    callsHistory = sortedCalls.toMutableList()
                )
            )
        }

        // Sort the result by date (newest first)
        return callHistoryItems.sortedByDescending { it.date }
    }
}
