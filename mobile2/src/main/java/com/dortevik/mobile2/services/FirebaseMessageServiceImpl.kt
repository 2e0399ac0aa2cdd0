/*
 * Handles Firebase Cloud Messaging callbacks for a signed-in user. Each received push is logged to
 * both cslLogs and FirebaseLogging, its string map is turned into a PushMessageModel, and the
 * model's category picks one handler. Voicemail and missed-call pushes become notifications
 * through NotificationHelper, incoming-call pushes go to sipkit, and test pushes show a Toast with
 * the delivery delay. A refreshed token is registered again through the push interactor. The
 * fields read CoreKitHolder.coreKit when the service object is constructed.
 */
package com.dortevik.mobile2.services

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.notification.NotificationHelper
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaConfig
import com.dortevik.oomakitwrapper.pushes.PushMessageModel

class FirebaseMessageServiceImpl : FirebaseMessagingService() {

    private val mGson = Gson()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    private val sipkit = CoreKitHolder.coreKit.sipKit
    private val configInteractor: OomaConfig = CoreKitHolder.coreKit.config

    private val HEARD_UNHEARD_VOICEMAIL_REMOTE_NUMBER = "WEB_MWI_NOTIFY"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Unauthorized users get no handling and no logging at all, because this check comes
        // before the log calls.
        if (!CoreKitHolder.coreKit.login.isAuthorized()) return

        cslLogs.logUIAlert("FCM message received: " + remoteMessage.data)
        cslLogs.logUIAlert("FCM message received: " + remoteMessage.notification)

        FirebaseLogging.logUIAlert("FCM message received: " + remoteMessage.data, "FCM Notification Screen")
        FirebaseLogging.logUIAlert("FCM message received: " + remoteMessage.notification, "FCM Notification Screen")

        val pushData = remoteMessage.data
        // A push with an empty data map, such as one carrying only a notification payload, skips
        // dispatch but still logs the finish line.
        if (!pushData.isEmpty()) {
            val pushModel = generatePushModel(pushData)
            // A null or unrecognized category matches no branch, so the push is only logged.
            when (pushModel.category) {
                FirebaseMessageServiceImpl.NEW_VOICEMAIL -> onVoicemailPushReceived(pushModel)
                FirebaseMessageServiceImpl.MISSED_CALL -> onMissedCallPushReceived(pushModel)
                FirebaseMessageServiceImpl.INCOMING_CALL -> onIncomingCallPushReceived(pushModel)
                FirebaseMessageServiceImpl.TEST_VOIP_PUSH -> onTestPushReceived(pushModel, false)
                FirebaseMessageServiceImpl.TEST_APNS_PUSH -> onTestPushReceived(pushModel, true)
            }
        }

        cslLogs.logUIAlert("FCM processing finished")
        FirebaseLogging.logUIAlert("FCM processing finished", "FCM Notification Screen")
    }

    private fun onVoicemailPushReceived(pushModel: PushMessageModel) {
        val remoteNumber = pushModel.remoteNumber
        val remoteName = pushModel.remoteName
        // Voicemail pushes whose remote number is the heard/unheard marker produce no
        // notification. Once the number is present, a missing remote name becomes an empty string.
        if (remoteNumber != null && remoteNumber != HEARD_UNHEARD_VOICEMAIL_REMOTE_NUMBER) {
            NotificationHelper.getInstance().showVoicemailNotification(remoteNumber, remoteName ?: "", pushModel.newMsgs)
        }
    }

    private fun onMissedCallPushReceived(pushModel: PushMessageModel) {
        val remoteNumber = pushModel.remoteNumber ?: ""
        val remoteName = pushModel.remoteName ?: ""
        NotificationHelper.getInstance().showMissedCallNotification(remoteNumber, remoteName)
    }

    private fun onIncomingCallPushReceived(pushModel: PushMessageModel) {
        val activeCalls = sipkit.getActiveCalls()
        if (activeCalls != null && !activeCalls.isEmpty() && activeCalls.size == 2 && configInteractor.getMultilineFeatureEnabled()) {
            // Two calls are already active on multiline, ignore further incoming calls
            return
        }
        // Both pushId and remoteNumber must be present, otherwise the incoming call is dropped
        // without a log entry; remoteName may stay null.
        pushModel.pushId?.let {pushId->
            pushModel.remoteNumber?.let{remoteNumber->
               sipkit.handleIncomingCall(pushId, remoteNumber, pushModel.remoteName)
            }
        }
    }

    private fun onTestPushReceived(pushModel: PushMessageModel, isAPNS: Boolean) {
        val messageTimestamp = pushModel.timestamp
        // Compares against epoch seconds, and the integer division truncates; for example, a
        // timestamp of 1700 received at 1703500 ms gives 1703 - 1700 = 3 seconds.
        val travelTime = System.currentTimeMillis() / 1000 - messageTimestamp
        val apnsMessage = "Test APNS push received. Travel time is " + travelTime + " second(s)."
        val voipMessage = "Test VOIP push received. Travel time is " + travelTime + " second(s)."

        // Posting to the main looper runs the Toast on the UI thread, since FCM delivers
        // onMessageReceived on a background thread.
        Handler(Looper.getMainLooper()).post( Runnable {
            run {
                kotlin.run { Toast.makeText(applicationContext, if (isAPNS) apnsMessage else voipMessage, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        // This only logs the event; no resynchronisation is started here.
        cslLogs.logUIAlert("On deleted messages, need to sync data, something has been skipped")
        FirebaseLogging.logUIAlert("On deleted messages, need to sync data, something has been skipped", "FCM Notification Screen")
    }

    /**
     * Missing keys leave the matching string fields null and callRatingMode false, because
     * Boolean.parseBoolean returns false for null or for any text other than "true" in any case.
     * The counters are set only from non-empty all-digit strings, so "-1" or "3a" leaves the model
     * default. A digit string beyond Int range makes parseInt throw a NumberFormatException, which
     * is not caught here.
     */
    private fun generatePushModel(pushData: Map<String, String>): PushMessageModel {
        val pushModel = PushMessageModel()
        setPushBaseParameters(pushData, pushModel)

        pushModel.remoteName = pushData.get("remote_name")
        pushModel.remoteNumber = pushData.get("remote_number")
        pushModel.inceptionNumber = pushData.get("inception_number")
        pushModel.callRatingMode = java.lang.Boolean.parseBoolean(pushData.get("call_quality_rating_mode"))
        pushModel.logLevel = pushData["log_level"]

        setPushTimestamp(pushData["time_stamp"], pushModel)

        val savedMsgs = pushData["saved_msgs"]
        if (!TextUtils.isEmpty(savedMsgs) && TextUtils.isDigitsOnly(savedMsgs)) {
            pushModel.savedMsgs = Integer.parseInt(savedMsgs!!)
        }

        // The capitalized key wins when it has a value; for example, {New_msgs: "", new_msgs: "4"}
        // falls back to the lowercase key and yields 4.
        var newMsgs = pushData["New_msgs"]
        if (TextUtils.isEmpty(newMsgs)) {
            newMsgs = pushData["new_msgs"]
        }

        if (!TextUtils.isEmpty(newMsgs) && TextUtils.isDigitsOnly(newMsgs)) {
            pushModel.newMsgs = Integer.parseInt(newMsgs!!)
        }
        pushModel.pushId = pushData["push_id"]

        return pushModel
    }

    override fun onNewToken(token: String) {
        cslLogs.logUIAlert("FCM new token: $token")
        FirebaseLogging.logUIAlert("FCM new token: $token", "FCM Notification Screen")

        // Before initialization or login the token is only logged, not registered.
        if (CoreKitHolder.coreKit.isInitialized() &&
            CoreKitHolder.coreKit.login.isAuthorized()
        ) {
            CoreKitHolder.coreKit.pushInteractor.registerPushToken()
        }
    }

    private fun setPushBaseParameters(pushData: Map<String, String>, pushModel: PushMessageModel) {
        pushModel.category = pushData["category"]
        pushModel.localNumber = pushData["local_number"]
        // data keeps the whole raw map, every key included, as a JSON object string.
        pushModel.data = mGson.toJson(pushData)
    }

    /**
     * A null or empty timestamp is skipped silently and an unparseable one is logged; in both
     * cases the model keeps its previous timestamp value.
     */
    private fun setPushTimestamp(timestamp: String?, pushModel: PushMessageModel) {
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                pushModel.timestamp = timestamp!!.toLong()
            } catch (ex: NumberFormatException) {
                cslLogs.logUIAlert("FirebaseMessageService: Can't parse push timestamp: $timestamp")
                FirebaseLogging.logUIAlert("FirebaseMessageService: Can't parse push timestamp: $timestamp", "FCM Notification Screen")
            }

        }
    }

    /**
     * These values are compared with the push's category field in onMessageReceived.
     */
    companion object {

        const val TEST_VOIP_PUSH = "test_push"
        const val INCOMING_CALL = "incoming_call"
        const val NEW_VOICEMAIL = "new_voicemail"
        const val TEST_APNS_PUSH = "test_apns_push"
        const val MISSED_CALL = "missed_call"
    }
}
