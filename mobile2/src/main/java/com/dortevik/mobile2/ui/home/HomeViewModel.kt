/*
 * Runs the home screen's startup work and relays the results to the UI. initLoad subscribes to
 * contact changes and ended calls, resolves the calling direction, clears saved voicemail files,
 * and fetches the profile and calling-mode settings. Interactor callbacks store their results in
 * fields (callingDirectionType, userSpn) or LiveData. Profile and calling-direction failures are
 * logged to CSL and Firebase and posted to errorLiveData. Each ended call posts to
 * isCallEndedLiveData and can fire a rating-dialog event.
 */
package com.dortevik.mobile2.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.calling_direction.CallingDirectionType
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaAppRating
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallingMode
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.OomaProfile
import com.dortevik.oomakitwrapper.OomaVoicemail
import com.dortevik.oomakitwrapper.sipkit.CallType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(private val voicemailInteractor: OomaVoicemail,
                    private val callDirectionInteractor: OomaCallingMode,
                    private val preferenceManager: PreferencesManager,
                    internal val cslLogs: OomaCSLLogs,
                    private val profileInteractor: OomaProfile,
                    private val contactsInteractor: OomaContacts,
                    internal val appRatingInteractor: OomaAppRating)
    : ViewModel() {

    /**
     * Takes every dependency from CoreKitHolder.coreKit, so that object must be set up before this
     * ViewModel is built this way.
     */
    constructor() : this(
        CoreKitHolder.coreKit.voiceMail,
        CoreKitHolder.coreKit.callingMode,
        PreferencesManager,
        CoreKitHolder.coreKit.cslLogs,
        CoreKitHolder.coreKit.profile,
        CoreKitHolder.coreKit.contacts,
        CoreKitHolder.coreKit.appRatingInteractor
    )


    /**
     * Reading this before setCallingDirectionType assigns it throws
     * UninitializedPropertyAccessException. It also stays unset if the first lookup reports both
     * directions disabled.
     */
    lateinit var callingDirectionType: CallingDirectionType
    private val callingModeSettingInteractor = CoreKitHolder.coreKit.callingModeSetting
    private val sipKit = CoreKitHolder.coreKit.sipKit
    
    internal val _isCallEndedLiveData = MutableLiveData<Unit>()
    val isCallEndedLiveData = _isCallEndedLiveData
    /**
     * Stays empty until getProfileData succeeds, and also stays empty when the profile has no SPN.
     */
    var userSpn: String = ""
    private val _errorLiveData = MutableLiveData<Result<Any?>>()
    val errorLiveData: LiveData<Result<Any?>> = _errorLiveData
    /**
     * Posted only after an outgoing call ends and the rating interactor approves that call id.
     */
    val showAppRatingDialog = SingleLiveEvent<Unit>()

    /**
     * Each call launches new collectors. Calling it twice makes every ended call post twice.
     */
    fun initLoad() {
        subscribeToContactChange()
        subscribeEndCall()
        getCallingDirectionSetting()
        deleteSavedVoicemailsFromFile()
        getProfileData()
        getCallingMode()
    }

    private fun deleteSavedVoicemailsFromFile() {
        viewModelScope.launch {
            voicemailInteractor.deleteSavedVoicemailsFromFile()
        }
    }

    private fun getCallDirection() {
        callDirectionInteractor.getCallingDirection(true, { inbound, outbound ->
            //Callback if successful
            setCallingDirectionType(inbound, outbound)
        }, { error ->
            //Callback if failure
            cslLogs.errorLog("get calling direction api error", "Home screen", FileInfo.info.first, FileInfo.info.second)
            FirebaseLogging.errorLog("get calling direction api error", FileInfo.info.third)
            // postValue lets this failure callback run on any thread, because the value is
            // delivered to observers on the main thread.
            _errorLiveData.postValue(Result.Error(error))
        })
    }

    /**
     * Example: (true, false) gives Inbound and (true, true) gives Both. (false, false) keeps the
     * previous value, or leaves the field unset.
     */
    private fun setCallingDirectionType(inbound: Boolean, outbound: Boolean) {
        // Leaves the current type unchanged when both directions are disabled
        if (inbound && outbound) {
            callingDirectionType = CallingDirectionType.Both
        } else if (inbound) {
            callingDirectionType = CallingDirectionType.Inbound
        } else if (outbound) {
            callingDirectionType = CallingDirectionType.Outbound
        }
    }

    fun setLastSelectedTabIndex(lastSelectedTabIndex: Int) {
        preferenceManager.setLastSelectedTabIndex(lastSelectedTabIndex)
    }

    fun getLastSelectedTabIndex() = preferenceManager.getLastSelectedTabIndex()

    /**
     * Once the direction API has been called, the cached pair (first is inbound, second is
     * outbound) is applied at once. Otherwise the type is only set later, by the network callback.
     */
    fun getCallingDirectionSetting() {
        //Use the stored settings if the api was already called
        if (callDirectionInteractor.isCallingDirectionApiCalled()) {
            val pair = callDirectionInteractor.getCallingDirectionSettings()
            setCallingDirectionType(pair.first, pair.second)
        } else {
            getCallDirection()
        }
    }

    fun getProfileData() {
        // The SPN is read from the nested profile object. On failure, the error is logged and
        // posted the same way as a calling-direction failure.
        profileInteractor.getProfileData(true, { profile ->
            //OnSuccess - Store user SPN
            userSpn = profile.profile.spn ?: ""
        }, { error ->
            cslLogs.errorLog("get profile data api error", "Home screen", FileInfo.info.first, FileInfo.info.second)
            FirebaseLogging.errorLog("get profile data api error", FileInfo.info.third)
            _errorLiveData.postValue(Result.Error(error))
        })
    }

    fun getCallingMode() {
        // Both the success values and the error are discarded. Only whatever the interactor does
        // internally takes effect.
        callingModeSettingInteractor.getCallingModeSetting(true, { _, _, _ ->
            //Result is ignored
        }, { error ->
            //Trash error
        })
    }

    fun loadContacts() {
        // Uses a standalone IO scope rather than viewModelScope, so this work is not cancelled
        // when the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            contactsInteractor.getContacts()
        }
    }

    private fun subscribeEndCall() {
        viewModelScope.launch {
            // Collects for as long as viewModelScope lives, handling one emission per ended call.
            sipKit.endCallFlow.collect {
                cslLogs.debugLog("Call ended", "Home screen", FileInfo.info.first, FileInfo.info.second)
                FirebaseLogging.debugLog("Call ended", FileInfo.info.third)
                _isCallEndedLiveData.postValue(Unit)

                // Each emission is a pair whose first element is the call id and whose second is
                // its CallType.
                val callId = it.first
                val callType = it.second

                // The interactor is queried first, and both conditions must hold. An incoming call
                // never shows the dialog, even when the interactor allows it.
                if (appRatingInteractor.isShowAppRatingPopupForCall(callId) && callType == CallType.OUTGOING) {
                    showAppRatingDialog.postValue(Unit)
                }

            }
        }

    }

    private fun subscribeToContactChange() {
        CoroutineScope(Dispatchers.IO).launch {
            contactsInteractor.subscribeToContactChange()
        }
    }

     fun registerContactsChangesObserver(){
        contactsInteractor.registerContactsChangesObserver()
    }

    /**
     * True only when the user is logged in, onboarding is complete, and the "permission_shown"
     * preference is true, which defaults to false when unset.
     */
    fun isAuthorizedAndOnBoard(): Boolean = CoreKitHolder.coreKit.login.isAuthorized() &&
            CoreKitHolder.coreKit.callingMode.isOnboardingCompleted() &&
            PreferencesManager.isPermissionShown("permission_shown", false)
}
