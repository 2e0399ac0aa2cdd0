/*
 * Fetches and deletes the Firebase Cloud Messaging registration token and logs each outcome
 * through cslLogs. Both calls return at once, and the result arrives later in a completion
 * listener.
 */
package com.dortevik.mobile2.pushes.impl

import com.google.firebase.messaging.FirebaseMessaging
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.oomakitwrapper.pushes.PushTokenAPI

class PushTokenAPIImpl : PushTokenAPI {
    /**
     * Read at construction, so CoreKitHolder.coreKit must already be set up before this class is
     * created.
     */
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun getPushToken(onTokenReceived: (String) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                cslLogs.logUIAlert(
                    "Fetching FCM registration token failed ${task.exception}"
                )
                // On failure onTokenReceived is never called, so the caller gets neither a token
                // nor an error.
                return@addOnCompleteListener
            }
            cslLogs.logUIAlert("Fetching FCM registration token succeed")
            val token = task.result
            onTokenReceived(token)
        }
    }

    override fun deleteToken() {
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                cslLogs.logUIAlert(
                    message = "Deleting FCM token failed ${task.exception}",
                )
                return@addOnCompleteListener
            }
            cslLogs.logUIAlert(
                message = "Deleting FCM token succeed",
            )
        }
    }
}
