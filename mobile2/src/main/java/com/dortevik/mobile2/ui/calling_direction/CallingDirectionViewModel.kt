/*
 * Drives the calling direction settings. It reads the account's inbound and outbound calling flags
 * from callingMode, reduces them to a CallingDirectionType and emits that on
 * callingDirectionState. Writes go through setCallingDirection, whose outcome is emitted on
 * callingDirectionResult. setCallingDirectionMode pairs each write with a call-forwarding check
 * that may emit a CallingDirectionError. Profile data is requested once when the object is built,
 * and service-level updates report on their own event. Each of the four failure callbacks logs to
 * both FirebaseLogging and cslLogs before emitting an Error that carries the code.
 */
package com.dortevik.mobile2.ui.calling_direction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.permission.PermissionManager
import com.dortevik.mobile2.utils.CallingDirectionError
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCallingMode
import com.dortevik.oomakitwrapper.OomaProfile
import com.dortevik.oomakitwrapper.models.CallForward

class CallingDirectionViewModel(
    private var callingMode: OomaCallingMode,
    private var profile: OomaProfile
) : ViewModel() {

    /**
     * Whichever constructor is used, callForwardInteractor and cslLogs still come from
     * CoreKitHolder.coreKit.
     */
    constructor() : this(CoreKitHolder.coreKit.callingMode, CoreKitHolder.coreKit.profile)

    private val callForwardInteractor = CoreKitHolder.coreKit.callingForward
    /**
     * Set to true only when checkCallingDirectionError emits a selection error; nothing here
     * resets it, so callers own clearing it.
     */
    var isEnableForwardingPopupShown = false

    /**
     * Holds the currently shown direction, while callingDirectionResult only reports whether a
     * write succeeded.
     */
    val callingDirectionState = SingleLiveEvent<Result<Any>>()
    val callingDirectionResult = SingleLiveEvent<Result<Any>>()
    val callingDirectionError = SingleLiveEvent<CallingDirectionError>()

    private val _didListLiveData = MutableLiveData<Map<String, CallForward>>()
    val didListLiveData: LiveData<Map<String, CallForward>> = _didListLiveData

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    val isServiceLevelUpdatedEvent = SingleLiveEvent<Result<Any>>()
    val isProfileDataLoadedEvent = SingleLiveEvent<Result<Any>>()


    fun getCallingDirection() {
        callingMode.getCallingDirection(true, success = { inboundCallingEnabled, outboundCallingEnabled ->
            setCallingDirectionState(inboundCallingEnabled, outboundCallingEnabled)
        }, failure = {error_code ->
            FirebaseLogging.errorLog("get calling direction api error", FileInfo.info.third)
            cslLogs.errorLog("get calling direction api error", "calling direction screen", FileInfo.info.first, FileInfo.info.second)
            callingDirectionState.value = Result.Error(error_code)
        })
    }

    /**
     * The both-flags case must be tested first, or (true, true) would stop at the inbound branch;
     * for example, (true, false) gives Inbound and (false, false) gives None.
     */
    fun setCallingDirectionState(inboundCallingEnabled: Boolean, outboundCallingEnabled: Boolean) {
        when {
            inboundCallingEnabled && outboundCallingEnabled -> callingDirectionState.value = Result.Success(CallingDirectionType.Both)
            inboundCallingEnabled -> callingDirectionState.value = Result.Success(CallingDirectionType.Inbound)
            outboundCallingEnabled -> callingDirectionState.value = Result.Success(CallingDirectionType.Outbound)
            else -> callingDirectionState.value = Result.Success(CallingDirectionType.None)
        }
    }

    fun setCallingDirection(inboundCallingEnabled: Boolean, outboundCallingEnabled: Boolean, tacAccepted: Boolean) {
        // A successful write leaves callingDirectionState untouched, so the captured value matters
        // only in the failure rollback.
        val callingDirectionStatus =  callingDirectionState.value
        callingMode.setCallingMode(inboundCallingEnabled, outboundCallingEnabled, tacAccepted, success = {
            callingDirectionResult.value = Result.Success(true)
        }, failure = {error_code->
            FirebaseLogging.errorLog("set calling direction api error", FileInfo.info.third)
            cslLogs.errorLog("set calling direction api error", "calling direction screen", FileInfo.info.first, FileInfo.info.second)
            callingDirectionResult.value = Result.Error(error_code)
            // Restore the state that was shown before the failed update
            callingDirectionState.value = callingDirectionStatus
        })
    }

    fun validateCallForwardSetting(inbound: Boolean, outbound: Boolean) {
        // A null forwarding response emits nothing, so observers of callingDirectionError get no
        // event for that check.
        callForwardInteractor.getCallingForwardList() {
            if (it != null) checkCallingDirectionError(it.call_forwarding, inbound, outbound)
        }
    }

    private fun checkCallingDirectionError(
        callForwardList: List<CallForward>,
        inboundCallingEnabled: Boolean, outboundCallingEnabled: Boolean
    ) {
        // Requires a non-empty list, and only the first forwarding entry decides the outcome.
        val callForward = callForwardList[0]
        // A Both or None selection matches no branch, so no error event, not even NO_ERROR, is
        // emitted.
        when {
            inboundCallingEnabled && !outboundCallingEnabled -> {
                // Inbound-only needs ring_app enabled on the forwarding entry.
                if (!callForward.ring_app) {
                    isEnableForwardingPopupShown = true
                    callingDirectionError.postValue(CallingDirectionError.INBOUND_SELECTION_ERROR)
                } else {
                    callingDirectionError.postValue(CallingDirectionError.NO_ERROR)
                }
            }
            outboundCallingEnabled && !inboundCallingEnabled -> {
                // Outbound-only is accepted if either ring_local or ring_external is enabled; only
                // both being off is an error.
                if (!callForward.ring_local && !callForward.ring_external) {
                    isEnableForwardingPopupShown = true
                    callingDirectionError.postValue(CallingDirectionError.OUTBOUND_SELECTION_ERROR)
                } else {
                    callingDirectionError.postValue(CallingDirectionError.NO_ERROR)
                }
            }
        }
    }

    fun getCallForwardDidList() {
        callForwardInteractor.getCallForwardDIDMap() {
            _didListLiveData.postValue(it)
        }
    }

    /**
     * Private and called only from init; success and failure are both posted on
     * isProfileDataLoadedEvent.
     */
    private fun getProfileData() {
        profile.getProfileData(true, success = {
            isProfileDataLoadedEvent.postValue(Result.Success(true))
        }, failure = {error_code ->
            FirebaseLogging.errorLog("get profile data api error", FileInfo.info.third)
            cslLogs.errorLog("get profile data api error", "calling direction screen", FileInfo.info.first, FileInfo.info.second)
            isProfileDataLoadedEvent.postValue(Result.Error(error_code))
        })
    }

    /**
     * Reads the value straight from profile, with no request made here.
     */
    fun getServiceLevelForAccount(): String {
        return profile.serviceForAccount
    }

    /**
     * The option string is passed through unchanged, and the outcome arrives on
     * isServiceLevelUpdatedEvent.
     */
    fun updateServiceLevel(serviceLevelOption: String) {
        callingMode.updatePremierTrialForServiceLevel(serviceLevelOption, success = {
            isServiceLevelUpdatedEvent.postValue(Result.Success(true))
        }, failure = { error_code ->
            FirebaseLogging.errorLog("update premier trial api error", FileInfo.info.third)
            cslLogs.errorLog("update premier trial api error", "calling direction screen", FileInfo.info.first, FileInfo.info.second)
            isServiceLevelUpdatedEvent.postValue(Result.Error(error_code))
        }
        )
    }

    fun setCallingDirectionMode(
        inbound: Boolean,
        outbound: Boolean
    ) {
        // Terms acceptance is always sent as true on this path.
        setCallingDirection(inbound, outbound, true)
        // The forwarding check is not tied to the write's result, so it runs even when the write
        // fails.
        validateCallForwardSetting(inbound, outbound)
    }

    fun isPermissionFlowCompleted(): Boolean {
        // Falls back to false when the "permission_shown" preference has never been stored.
        return PreferencesManager.isPermissionShown("permission_shown", false)
    }

    fun canUseFullScreenIntent(): Boolean {
        return PermissionManager.canUseFullScreenIntent()
    }

    /**
     * Placed after all property declarations so that cslLogs and isProfileDataLoadedEvent are
     * initialized before getProfileData uses them.
     */
    init {
        getProfileData()
    }

}
