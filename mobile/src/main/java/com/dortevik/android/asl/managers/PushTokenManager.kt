/*
 * Fetches the Firebase messaging token and registers or unregisters it through the web API
 * manager, recording the outcome under the "push_proxy_reg" preference. Registration and
 * verification run on a supervised IO coroutine scope whose handler logs escaped errors, while
 * cancellation blocks the calling thread. Registration cancels the push proxy job, fetches the
 * token, sends it only for a logged-in user, then stores the result and either cancels or starts
 * the proxy job. Collaborating managers are looked up from ServiceManager on each access, and
 * onCleared stops the scope and clears the stored flag.
 */
package com.dortevik.android.asl.managers

import android.content.Context
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging
import com.dortevik.android.asl.managers.interfaces.ILoginManager
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager
import com.dortevik.android.asl.network.exceptions.NetworkException
import com.dortevik.android.asl.push.PushRegistrationHelper
import com.dortevik.android.asl.pushtoken.impl.PushModelCreatorFactory
import com.dortevik.android.asl.utils.ASLog
import com.dortevik.android.asl.utils.GoogleApiHelper

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private const val TAG = "PushNotificationManager"

/**
 * Class used for [FirebaseMessaging] token update.
 */
class PushTokenManager(private val context: Context) : IPushTokenManager, ManagerDependency {

    /**
     * Logs any exception that escapes a coroutine launched in coroutineScope.
     */
    val handler = CoroutineExceptionHandler { _, exception ->
        ASLog.e("error occurred in PushTokenManager.", exception)
    }

    /**
     * Each of these getters looks its manager up by string key on every access; a key mapped to
     * another type fails the cast with ClassCastException.
     */
    override val preferencesManager: IPreferenceManager
        get() = ServiceManager.getInstance().getManager("preference") as IPreferenceManager

    override val webAPIManager: WebAPIManager
        get() = ServiceManager.getInstance().getManager("web_api") as WebAPIManager

    override val loginManager: ILoginManager
        get() = ServiceManager.getInstance().getManager("login") as ILoginManager

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; all launched work runs on
     * the IO dispatcher.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + handler)

    /**
     * Reads the stored flag, falling back to false when the key is absent, as it is after
     * registerToken starts or onCleared runs.
     */
    override val isTokenRegistered: Boolean
        get() = preferencesManager.getBoolean("push_proxy_reg", false)

    @Throws(GoogleApiHelper.GoogleApiException::class)
    override fun updateTokenRegistration() {
        // Runs on the caller's thread, so an unavailable Google API throws to the caller before
        // any coroutine is launched.
        checkGoogleApiStatus()
        coroutineScope.launch {
            // Cancels a pending proxy job so it does not run alongside this attempt;
            // processTokenRegistrationResult starts it again on failure.
            PushRegistrationHelper.cancelPushProxyRegistration(context)
            val token: String = retrieveToken();
            // An empty token means retrieval failed; the attempt then ends without writing the
            // flag or starting the proxy job.
            if (token.isNotEmpty()) {
                val isPushRegistered = tryToregisterToken(token)
                processTokenRegistrationResult(isPushRegistered)
            }
        }
    }

    override fun cancelTokenRegistration() {
        if (!isTokenRegistered) return
        // Blocks the calling thread until the token is fetched and the unregister request
        // finishes; skipped entirely when the flag says nothing is registered.
        runBlocking {
            val token = retrieveToken()
            unregisterToken(token)
        }
    }

    override fun verifyTokenRegistration() {
        // Errors from the web call are caught and logged here; a failure while creating the model
        // reaches the scope's handler instead.
        coroutineScope.launch {
            val pushVerification =
                PushModelCreatorFactory.creator.createPushVerificationModel()
            try {
                webAPIManager.verifyPushNotifications(pushVerification)
            } catch (e: Exception) {
                ASLog.e("error occurred during verifying the token of push notifications .", e)
            }
        }
    }

    override fun onCleared() {
        // After cancel the scope's job is finished, so later update or verify calls launch into it
        // and never run; the flag is then removed so isTokenRegistered reads false.
        coroutineScope.cancel()
        resetTokenRegistrationStates()
    }

    @Throws(GoogleApiHelper.GoogleApiException::class)
    private fun checkGoogleApiStatus() {
        val googleApiStatus = GoogleApiHelper.checkGoogleApiStatus(context)
        // Any status other than 0 aborts registration by throwing it back to the caller inside
        // GoogleApiException.
        if (googleApiStatus != 0) {
            ASLog.e("Google push services unavailable. Decline registration process.")
            throw GoogleApiHelper.GoogleApiException(googleApiStatus)
        }
    }

    /**
     * Bridges the Firebase task callback into a suspend call; a failed task resumes with an empty
     * string instead of throwing, so callers must check for emptiness.
     */
    private suspend fun retrieveToken(): String = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                Log.e(TAG, "error when token is retreiving", task.exception)
                continuation.resume("")
            }
        }
    }

    private fun tryToregisterToken(token: String): Boolean {
        // Returns true only when the token is non-empty, a user is logged in and registerToken
        // returns normally; every exception is logged and turns into false.
        if (token.isNotEmpty() && loginManager.isLoggedIn) {
            try {
                registerToken(token)
                ASLog.d("Token is registered successfully");
                return true
            } catch (e: Exception) {
                when (e) {
                    is IOException, is NetworkException ->
                        ASLog.e("error occurred during sending the token of push notifications .", e)
                    else -> ASLog.e("Unknown error", e)
                }
            }
        } else {
            ASLog.e("Token is invalid or an user isn't loged in ")
        }
        return false
    }

    @Throws(IOException::class, NetworkException::class)
    private fun registerToken(token: String) {
        // Clears the flag before the request, so if the web call throws, isTokenRegistered reads
        // false until the result is stored.
        preferencesManager.removeKey("push_proxy_reg")
        if (token.isNotEmpty()) {
            val pushTokenModel = PushModelCreatorFactory.creator.createPushTokenModel(token, true)
            webAPIManager.registerPushToken(pushTokenModel)
        }
    }

    private fun unregisterToken(token: String) {
        if (token.isNotEmpty()) {
            try {
                webAPIManager.unregisterPushToken(PushModelCreatorFactory.creator
                        .createPushTokenModel(token, false))
                // The flag is removed only after the server call succeeds; on failure it stays
                // set, so a later cancelTokenRegistration tries again.
                preferencesManager.removeKey("push_proxy_reg")
                ASLog.d("Token is unregistered successfully");
            } catch (e: Exception) {
                when (e) {
                    is IOException, is NetworkException ->
                        ASLog.e("error occurred during unregistering of  token.", e)
                    else -> ASLog.e("Unknown error", e)
                }
            }
        }
    }

    private fun processTokenRegistrationResult(isPushRegistered: Boolean) {
        // Stores the outcome first; success then cancels the proxy job and failure starts it.
        preferencesManager.putBoolean("push_proxy_reg", isPushRegistered)
        if (isPushRegistered) {
            PushRegistrationHelper.cancelPushProxyRegistration(context)
        } else {
            PushRegistrationHelper.startPushProxyRegistration(context)
        }
    }

    private fun resetTokenRegistrationStates() {
        preferencesManager.removeKey("push_proxy_reg")
    }
}
