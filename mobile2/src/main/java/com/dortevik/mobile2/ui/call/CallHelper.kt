/*
 * Starts outbound calls from the home screen and reacts to call start and failure events from the
 * SIP kit. A dial request passes the phone-permission check and the network check, then asks the
 * calling-direction and calling-mode services which route to use. From there it places a VoIP call
 * through the SIP kit, a cellular call through a fetched bridge number, or, for emergency numbers,
 * a direct cellular call after the user confirms. The companion-held collector list is shared by
 * all instances, so only the newest helper opens the call screen and shows call failures.
 */
package com.dortevik.mobile2.ui.call

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.sharedresources.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Bound to one HomeActivity: its resources, lifecycle scope and navigation controller are used for
 * every alert, toast, screen change and collector.
 */
class CallHelper(
    private val context: HomeActivity,
    private val navController: NavController
) {
    private val sipKit = CoreKitHolder.coreKit.sipKit
    private val callingMode = CoreKitHolder.coreKit.callingMode
    private val callingModeSettingInteractor =
        CoreKitHolder.coreKit.callingModeSetting
    private val configInteractor = CoreKitHolder.coreKit.config
    private val loginInteractor = CoreKitHolder.coreKit.login
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Set only by makeCall, so a direct call to processVoipCall uses whatever value the last
     * makeCall left, or 1 if makeCall has not run.
     */
    private var maxSupportedCalls: Int = 1
    /**
     * Used only by processCellularCall, so the bridge-number lookup starts off the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Checked as one set before any call is attempted; if they are not granted, the user gets the
     * settings alert instead of a call.
     */
    private val callPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * A new CallHelper takes over the call start and failure collectors, so each event is handled
     * once, by the newest helper.
     */
    init {
        // The collector list lives in the companion object, so the cancel also stops jobs started
        // by a helper of an earlier activity.
        collectors.forEach { it.cancel() }
        collectors = listOf(subscribeCallStarted(), subscribeCallFailed())
    }

    /**
     * With the multiline feature on, the limit is 2: one active call still lets a second one
     * through, two active calls are refused.
     */
    fun makeCall(phoneNumber: String) {
        // Determine max number of supported calls
        maxSupportedCalls = if (configInteractor.getMultilineFeatureEnabled()) 2 else 1
        // Check permissions before making the call
        checkPermissionAndProcessCall(phoneNumber)
    }

    private fun checkPermissionAndProcessCall(phoneNumber: String) {
        if (ActivityPermissionHelper.hasPermissions(context, callPermissions)) {
            // Permissions granted, proceed with making the call
            processOutgoingCall(phoneNumber)
        } else {
            // Permissions not granted, show alert and guide user to app settings.
            val title =
                context.resources.getString(R.string.ApplicationNeedsPermissionsLocalized)
            val message =
                context.resources.getString(R.string.PermissionsPhoneExplainLocalized)
            val okText =
                context.resources.getString(R.string.AppSettingsLocalized)

            CommonUtils.showAlert(
                context = context,
                title = title,
                message = message,
                okText = okText,
                onOkClick = { openSettings() },
                onCancelClick = { /* No action needed */ }
            )
        }
    }

    /**
     * Routing order: no network gives a toast; outbound VoIP disabled gives an alert; an emergency
     * number gives the cellular confirmation; otherwise the calling-mode setting chooses between a
     * cellular bridge call and VoIP.
     */
    private fun processOutgoingCall(phoneNumber: String) {
        if (CommonUtils.isNetworkAvailable(context)) {
            // Saved before any routing, so the number is stored even when the call is later
            // blocked by an alert or by the call limit.
            PreferencesManager.setLastDialedNumber(phoneNumber)
            // If the direction lookup fails, the error is logged and routing falls back to the
            // emergency alert or to VoIP, so a failed lookup never stops the call.
            callingMode.getCallingDirection(
                fromWeb = false,
                success = { _, voipCalling ->
                    if (voipCalling) {
                        // Emergency numbers never go through the SIP kit while VoIP calling is on;
                        // the user must confirm a direct cellular call.
                        if (configInteractor.isEmergencyNumber(phoneNumber)) {
                            showEmergencyCallAlert(phoneNumber)
                        } else {
                            // A failed calling-mode lookup also falls back to VoIP instead of
                            // showing an error.
                            callingModeSettingInteractor.getCallingModeSetting(
                                fromWeb = false,
                                success = { _, cellularNumber, useCellularMode ->
                                    if (useCellularMode) {
                                        processCellularCall(
                                            cellularNo = cellularNumber, destNumber = phoneNumber
                                        )
                                    } else {
                                        processVoipCall(phoneNumber)
                                    }
                                },
                                failure = {
                                    processVoipCall(phoneNumber)
                                }
                            )
                        }
                    } else {
                        // Show alert for enabling outbound calling
                        val title =
                            context.resources.getString(R.string.OutboundCallingNotEnabledLocalized)
                        val message =
                            context.resources.getString(R.string.OutboundCallingNotEnabledMessageLocalized)
                        val okText =
                            context.resources.getString(R.string.ChangeLocalized)

                        // Choosing the change option opens the calling-direction screen; the
                        // dialed number is not retried afterwards.
                        CommonUtils.showAlert(
                            context = context,
                            title = title,
                            message = message,
                            okText = okText,
                            onOkClick = { openCallDirectionFragment() },
                            onCancelClick = { }
                        )
                    }
                },
                failure = { _ ->
                    FirebaseLogging.errorLog("get calling direction api error", FileInfo.info.third)
                    cslLogs.errorLog(
                        "get calling direction api error",
                        "Call screen", FileInfo.info.first, FileInfo.info.second
                    )
                    if (configInteractor.isEmergencyNumber(phoneNumber)) showEmergencyCallAlert(phoneNumber) else processVoipCall(phoneNumber)
                }
            )
        } else {
            // Show no internet connection toast
            val errorMessage =
                context.resources.getString(R.string.NoInternetConnectionLocalized)
            // No number is saved and no lookup runs while offline.
            showErrorToast(context, errorMessage)
        }
    }

    /**
     * Confirming dials the number as given through the telecom service, with no bridge lookup;
     * cancelling does nothing.
     */
    private fun showEmergencyCallAlert(phoneNumber: String) {
        val title =
            context.resources.getString(R.string.EmergencyCallLocalized)
        val message =
            context.resources.getString(R.string.EmergencyCellularCallInfoLocalized)
        val okText =
            context.resources.getString(R.string.CallLocalized)

        CommonUtils.showAlert(
            context = context,
            title = title,
            message = message,
            okText = okText,
            onOkClick = { startCellularCall(phoneNumber) },
            onCancelClick = { }
        )
    }

    fun processVoipCall(phoneNumber: String) {
        val activeCalls = sipKit.getActiveCalls()
        // A null or empty list always allows the call. With a limit of 1 and one active call, 1 >=
        // 1 is true, so the toast is shown and no call is placed.
        if (!activeCalls.isNullOrEmpty() && activeCalls.size >= maxSupportedCalls) {
            // Show "Too Many Calls" toast
            val errorMessage =
                context.resources.getString(R.string.TooManyCallsLocalized)
            showErrorToast(context, errorMessage)
        } else {
            // Proceed with making the VoIP call
            sipKit.makeCall(phoneNumber)
        }
    }

    fun processCellularCall(cellularNo: String, destNumber: String) {
        // The bridge number is fetched on the IO dispatcher and turned into E.164 format before it
        // is handed to the telecom service. When the lookup fails, no call is placed; the error is
        // logged and a call-failed message is shown.
        coroutineScope.launch {
            callingModeSettingInteractor.getCellularBridgeNumber(
                cellularNo, destNumber,
                { e164Number ->
                    val formatNumber = FormatPhoneNumberUtils.formatToE164(e164Number)
                    // The bridge number returned by the lookup is dialed, not destNumber; the
                    // destination is passed only to the lookup.
                    startCellularCall(formatNumber)
                },
                { errorMessage ->
                    FirebaseLogging.errorLog("get cellular bridge number api error", FileInfo.info.third)
                    cslLogs.errorLog(
                        "get cellular bridge number api error",
                        "Call screen", FileInfo.info.first, FileInfo.info.second
                    )
                    showErrorToast(context, context.resources.getString(R.string.CallFailedLocalized))
                })
        }
    }

    /**
     * Used both for emergency calls with the raw number and for bridge calls with the
     * E.164-formatted number.
     */
    fun startCellularCall(cellNumber: String) {
        val uri = Uri.fromParts("tel", cellNumber, null)
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

        try {
            // The empty Bundle passes no extras, so the call goes through the telecom service's
            // default handling. A SecurityException, such as one caused by a withdrawn call
            // permission, is only logged, and the user sees no message.
            telecomManager.placeCall(uri, Bundle())
        } catch (e: SecurityException) {
            FirebaseLogging.errorLog("Security exception in cellular call", FileInfo.info.third)
            cslLogs.errorLog(
                "Security exception in cellular call",
                "Call screen", FileInfo.info.first, FileInfo.info.second
            )
        }
    }

    /**
     * Opens this app's system details page so the user can grant the missing permissions; nothing
     * rechecks them or retries the call on return.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:${context.packageName}")
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * Reached from the outbound-calling alert so the user can change the calling direction.
     */
    fun openCallDirectionFragment() {
        val action = com.dortevik.mobile2.R.id.callingDirectionFragment
        navController.navigate(action)
    }

    /**
     * Each emission opens CallActivity. The job runs in the activity's lifecycleScope, so it ends
     * when that activity is destroyed, even if it was not cancelled in init.
     */
    private fun subscribeCallStarted(): Job {
        return context.lifecycleScope.launch {
            sipKit.callStartedFlow.collect {
                val intent = Intent(context, CallActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Only FAILED and FAILED_401 are handled; any other state is ignored. A 401 logs the event,
     * tells the user the password changed and deauthorizes the login.
     */
    private fun subscribeCallFailed(): Job {
        return context.lifecycleScope.launch {
            sipKit.failedCallFlow.collect { state ->
                if (state == CallState.FAILED) {
                    // Show call failed toast
                    val errorMessage =
                        context.resources.getString(R.string.CallFailedLocalized)
                    showErrorToast(context, errorMessage)
                } else if (state == CallState.FAILED_401) {
                    FirebaseLogging.errorLog(
                        "Logout Call State Failed 401",
                        FileInfo.info.third
                    )
                    cslLogs.errorLog(
                        "Logout Call State Failed 401",
                        "Call screen",
                        FileInfo.info.first,
                        FileInfo.info.second
                    )
                    // Show "Your Password Was Changed" toast and log out
                    val errorMessage =
                        context.resources.getString(R.string.YourPasswordWasChangedLocalized)
                    showErrorToast(context, errorMessage)

                    // A successful deauthorization takes no further step here. On failure the
                    // error code is mapped to a localized message, and the toast is shown only
                    // when that message is not empty.
                    loginInteractor.deauthorize(
                        success = {
                            // Handle successful deauthorization
                        },
                        failure = { errorCode ->
                            val errorMessage =
                                ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, context)
                            if (errorMessage.isNotEmpty()) {
                                showErrorToast(context, errorMessage)
                            }
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Holds the jobs of the most recently created helper; each init cancels the previous jobs
         * and replaces the list.
         */
        private var collectors: List<Job> = emptyList()
    }
}
