package com.dortevik.mobile2.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.ui.call.CallActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging

/**
 * Handles actions from the call notification's buttons and dismissal. Any other action is only
 * logged.
 */
class NotificationReceiver : BroadcastReceiver() {

    /**
     * Both are read from CoreKitHolder when the receiver is created, so coreKit must already be
     * set by then.
     */
    private val sipKit = CoreKitHolder.coreKit.sipKit
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        cslLogs.mandatoryLog(
            action.toString(),
            "Notification Receiver",
            FileInfo.info.first,
            FileInfo.info.second.toInt(),
        )
        FirebaseLogging.debugLog(action.toString(), FileInfo.info.third)
        when (action) {
            "com.dortevik.mobile2.DECLINE_INCOMING_CALL_NOTIFICATION" -> {
                sipKit.declineIncomingCall()
                cancelNotification(context)
            }

            "com.dortevik.mobile2.END_ACTIVE_CALL_NOTIFICATION" -> sipKit.endCurrentCall()

            "com.dortevik.mobile2.NOTIFICATION_DISMISSED" -> sipKit.declineIncomingCall()

            "com.dortevik.mobile2.ACCEPT_INCOMING_CALL_NOTIFICATION" -> {
                val callID = intent.getStringExtra("call_id")
                val activeCallIds = sipKit.getActiveCalls()
                // If there are no active calls, accepting does nothing and the notification stays
                // up.
                if (!activeCallIds.isNullOrEmpty()) {
                    // With exactly one active call, CallActivity is opened with the id. With more,
                    // the call is answered here instead.
                    if (activeCallIds.size == 1) {
                        val intent = Intent(context, CallActivity::class.java)
                        // NEW_TASK is required to start an activity from a receiver's non-Activity
                        // context.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("call_id", callID)
                        context.startActivity(intent)
                    } else {
                        // A missing call_id skips answering, but the notification is still
                        // cancelled.
                        callID?.let {
                            sipKit.answerCall(callID)
                        }
                        cancelNotification(context)
                    }
                }
            }
        }
    }

    private fun cancelNotification(context: Context) {
        cslLogs.debugLog(
            "Cancel Notification",
            "Notification Receiver",
            FileInfo.info.first,
            FileInfo.info.second.toInt()
        )
        FirebaseLogging.debugLog("Cancel Notification", FileInfo.info.third)
        // Cancels only a notification posted with this same id.
        CommonUtils.cancelNotification(context, 101)
    }
}
