/*
 * Holds call forwarding settings for each DID and edits them for the call forward screen. On
 * creation it fetches the list into originalCallForwardList, the last known stored state, and
 * copies it into updatedCallForwardList, the working copy. The screen sets updatedCallForwardObj
 * to the entry being edited, then calls checkCallForwardValidations, updateSelectedCallForwardMode
 * or validatePrivacyNumber. Each one posts a CallForwardError when a rule fails and otherwise
 * calls saveCallForward, which sends the whole working list. A successful save copies the working
 * list into the original, and a failed one copies the original back into the working list.
 */
package com.dortevik.mobile2.ui.home.more.calling.call_forward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.PreferenceUtils
import com.dortevik.mobile2.utils.viewModelUtils.notify
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallingForward
import com.dortevik.oomakitwrapper.OomaCallingMode
import com.dortevik.oomakitwrapper.OomaCallingPrivacy
import com.dortevik.oomakitwrapper.OomaConfig
import com.dortevik.oomakitwrapper.models.CallForward
import com.dortevik.oomakitwrapper.models.CallingForwardListDataModel
import com.dortevik.oomakitwrapper.models.PhoneNumber

class CallForwardViewModel(
    private val callForwardInteractor: OomaCallingForward,
    private val callingModeInteractor: OomaCallingMode,
    private val privacyInteractor: OomaCallingPrivacy,
    private val cslLogs: OomaCSLLogs,
) : ViewModel() {

    /**
     * The no-argument constructor takes all four interactors from CoreKitHolder.coreKit; the
     * primary constructor lets them be passed in.
     */
    constructor() : this(
        CoreKitHolder.coreKit.callingForward,
        CoreKitHolder.coreKit.callingMode,
        CoreKitHolder.coreKit.callingPrivacy,
        CoreKitHolder.coreKit.cslLogs
    )

    /**
     * Entry being edited; saveCallForward puts this same object into the working list by matching
     * did.
     */
    var updatedCallForwardObj: CallForward? = null
    /**
     * Mode written on the next save; checkCallForwardValidations and updateSelectedCallForwardMode
     * set it before checkAndUpdateCallForwardModel reads it.
     */
    lateinit var selectedMode: String
    /**
     * Set by a fetch or a successful save. Both lists start empty, with hub_device false, until
     * the first fetch returns.
     */
    private var originalCallForwardList: CallingForwardListDataModel = CallingForwardListDataModel(emptyList(), false)
    private var updatedCallForwardList: CallingForwardListDataModel = CallingForwardListDataModel(emptyList(), false)
    lateinit var privacyNumbers: List<PhoneNumber>

    val callForwardErrorLiveData = SingleLiveEvent<PreferenceUtils.CallForwardError>()
    val errorLiveData = SingleLiveEvent<Int>()
    val saveDoneLiveData = SingleLiveEvent<Unit>()

    private val _callForwardDidMapLiveData = MutableLiveData<Map<String, CallForward>>()
    val callForwardDidMapLiveData: LiveData<Map<String, CallForward>> = _callForwardDidMapLiveData

    private val configInteractor: OomaConfig = CoreKitHolder.coreKit.config

    init {
        getCallForward()
    }

    private fun getCallForward() {
        // On success the fetched object itself becomes the original and the working list gets
        // copies of its entries; no map is posted here. On a null reply both lists keep their
        // previous contents.
        callForwardInteractor.getCallingForwardList { callForwardList ->
            if (callForwardList != null) {
                originalCallForwardList = callForwardList
                copyToAnotherList(originalCallForwardList, updatedCallForwardList)
            } else {
                FirebaseLogging.errorLog(
                    "Get call forward api failed",
                    FileInfo.info.third
                )
                cslLogs.errorLog(
                    message = "Get call forward api failed",
                    tag = "Call forward screen",
                    file = FileInfo.info.first,
                    line = FileInfo.info.second
                )
            }
        }
    }

    fun getCallForwardDidMap() {
        // A model made before forwarding was first fetched holds empty lists; they are loaded
        // here, before the map reaches the screen.
        if (updatedCallForwardList.call_forwarding.isEmpty()) getCallForward()
        callForwardInteractor.getCallForwardDIDMap { callForwardDidMap ->
            _callForwardDidMapLiveData.postValue(callForwardDidMap)
        }
    }

    /**
     * The destination object is changed in place, and its entries are the copy() results, not the
     * source's own objects.
     */
    private fun copyToAnotherList(
        fromCallForwardList: CallingForwardListDataModel,
        toCallForwardList: CallingForwardListDataModel
    ) {
        // Copy the call forwarding list
        val newCallForwardList = fromCallForwardList.call_forwarding.map { it.copy() }

        // Assign the copied list to toCallForwardList
        toCallForwardList.call_forwarding = newCallForwardList

        // Copy the hub_device value
        toCallForwardList.hub_device = fromCallForwardList.hub_device
    }

    private fun saveCallForward() {
        // The pending object is merged into the working list before the whole list is sent.
        // If the working list has no entry for it, nothing is sent and the screen is reset to the
        // stored state.
        val pending = updatedCallForwardObj
        if (pending != null && updatedCallForwardList.call_forwarding.none { it.did == pending.did }) {
            getCallForwardDidMap()
            return
        }
        updateCallForwardListCopy(updatedCallForwardObj)
        callForwardInteractor.setCallingForward(updatedCallForwardList, {
            // The saved list becomes the new original, and the map is rebuilt so primary flags are
            // set again before saveDoneLiveData fires.
            copyToAnotherList(updatedCallForwardList, originalCallForwardList)
            postCallForwardData(updatedCallForwardList)
            saveDoneLiveData.notify()
        }, { code ->
            FirebaseLogging.errorLog(
                "Save call forward api failed",
                FileInfo.info.third
            )
            cslLogs.errorLog(
                message = "Save call forward api failed",
                tag = "Call forward screen",
                file = FileInfo.info.first,
                line = FileInfo.info.second
            )
            errorLiveData.postValue(code)
            // The working list, including the merged pending entry, is replaced by copies of the
            // original, and the screen is redrawn from the original.
            copyToAnotherList(originalCallForwardList, updatedCallForwardList)
            postCallForwardData(originalCallForwardList)
        })
    }

    /**
     * A null argument leaves the entries as they are, but call_forwarding is still reassigned to a
     * fresh list; a did with no match is only printed.
     */
    private fun updateCallForwardListCopy(updatedCallForward: CallForward?) {
        val tempCallList = updatedCallForwardList.call_forwarding.toMutableList()
        updatedCallForward?.let {
            val index = tempCallList.indexOfFirst { it.did == updatedCallForward.did }

            if (index != -1) {
                // The pending object itself, not a copy, goes into the list, so later edits to
                // updatedCallForwardObj also change this entry.
                tempCallList[index] = it
            } else {
                println("CallForward item with DID ${updatedCallForward.did} not found!")
            }
        }
        updatedCallForwardList.call_forwarding = tempCallList
    }

    /**
     * Only the first entry is marked primary: entries A, B, C give A.primary = true and B, C
     * false. Entries are changed in place, a repeated did keeps the later entry in the map, and a
     * null argument posts an empty map.
     */
    private fun postCallForwardData(callingForwardListData: CallingForwardListDataModel?) {
        val callForwardDidMap = mutableMapOf<String, CallForward>()
        callingForwardListData?.call_forwarding?.forEachIndexed { index, callForward ->
            callForward.primary = (index == 0)
            callForwardDidMap[callForward.did] = callForward
        }
        _callForwardDidMapLiveData.postValue(callForwardDidMap)
    }

    /**
     * Does nothing when no entry is being edited. The toggled field's new value from ringType is
     * checked against the entry's other current fields before anything changes.
     */
    fun checkCallForwardValidations(ringType: RingType) {
        updatedCallForwardObj?.let { currentCallForward ->
            selectedMode = currentCallForward.mode
            if (isValidCallForwardModel(currentCallForward, ringType)) {
                var isRingAppValueChanged = false
                var isRingHomePhoneValueChanged = false
                when (ringType) {
                    is RingType.RingApp -> {
                        // The inbound warning is posted, yet the change is still applied and the
                        // save path continues.
                        if (ringType.isRingAppChecked && !callingModeInteractor.isInboundEnabled()) {
                            callForwardErrorLiveData.postValue(PreferenceUtils.CallForwardError.RING_APP_INBOUND_CALL_ERROR)
                        }
                        updatedCallForwardObj?.ring_app = ringType.isRingAppChecked
                        isRingAppValueChanged = true
                    }

                    is RingType.RingHomePhone -> {
                        updatedCallForwardObj?.ring_local = ringType.isRingHomePhoneChecked
                        isRingHomePhoneValueChanged = true
                    }

                    is RingType.RingExternalNumber -> {
                        // Turning the external number on sets MULTI_RING and off sets DISABLED,
                        // and selectedMode follows, overriding the mode read above.
                        if (ringType.isExternalNumberChecked) {
                            updatedCallForwardObj?.mode = PreferenceUtils.CallForwardMode.MULTI_RING.key
                        } else {
                            updatedCallForwardObj?.mode = PreferenceUtils.CallForwardMode.DISABLED.key
                        }
                        selectedMode = updatedCallForwardObj!!.mode
                        updatedCallForwardObj?.ring_external = ringType.isExternalNumberChecked
                    }

                    is RingType.RequireKeyPress -> {
                        updatedCallForwardObj?.external_prompt = ringType.isRequireKeyPressChecked
                    }
                }
                checkAndUpdateCallForwardModel(updatedCallForwardObj!!, isRingAppValueChanged, isRingHomePhoneValueChanged)
            }
        }
    }

    /**
     * An enabled external number with no number posts an error and saves nothing. In
     * NETWORK_OUTAGE mode with neither app nor home phone ringing, an error is posted and the flag
     * just switched off is turned back on. Otherwise the mode is written and the list saved.
     * Example: in NETWORK_OUTAGE with ring_local false, unchecking ring app leaves ring_app false,
     * so the error is posted and ring_app is set back to true without a save.
     */
    private fun checkAndUpdateCallForwardModel(callForward: CallForward, isRingAppValueChanged: Boolean, isRingHomePhoneValueChanged: Boolean) {
        if (callForward.ring_external && callForward.external_number.isEmpty()) {
            callForwardErrorLiveData.postValue(PreferenceUtils.CallForwardError.EXTERNAL_PHONE_NUMBER_ERROR)
        } else if (!callForward.ring_app && !callForward.ring_local &&
            selectedMode == PreferenceUtils.CallForwardMode.NETWORK_OUTAGE.key
        ) {
            callForwardErrorLiveData.postValue(PreferenceUtils.CallForwardError.RING_ON_NETWORK_OUTAGE_ENABLED)
            // Only the flag changed by this call is restored; from updateSelectedCallForwardMode
            // both flags are false, so nothing is restored.
            if (isRingAppValueChanged) {
                callForward.ring_app = true
            } else if (isRingHomePhoneValueChanged) {
                callForward.ring_local = true
            }
        } else {
            callForward.mode = selectedMode
            saveCallForward()
        }
    }

    fun updateSelectedCallForwardMode(mode: String) {
        selectedMode = mode
        updatedCallForwardObj?.let { currentCallForward ->
            checkAndUpdateCallForwardModel(currentCallForward, false, false)
        }
    }

    private fun isValidCallForwardModel(
        callForward: CallForward,
        ringType: RingType
    ): Boolean {
        return when (ringType) {
            is RingType.RingApp -> checkIsValidCallForward(
                ringType.isRingAppChecked,
                callForward.ring_local,
                callForward.ring_external
            )

            is RingType.RingHomePhone -> checkIsValidCallForward(
                callForward.ring_app,
                ringType.isRingHomePhoneChecked,
                callForward.ring_external
            )

            is RingType.RingExternalNumber -> checkIsValidCallForward(
                callForward.ring_app,
                callForward.ring_local,
                ringType.isExternalNumberChecked
            )

            else -> true // For RequireKeyPress and other types
        }
    }

    private fun checkIsValidCallForward(
        ringApp: Boolean,
        ringHomePhone: Boolean,
        ringExternalNumber: Boolean
    ): Boolean {
        // Example: unchecking ring app while ring_local and ring_external are false gives three
        // false values, so an error is posted, the map is fetched again to reset the screen, and
        // nothing is saved.
        if (!ringApp && !ringHomePhone && !ringExternalNumber) {
            callForwardErrorLiveData.postValue(PreferenceUtils.CallForwardError.ONE_RING_DESTINATION_ENABLE)
            getCallForwardDidMap()
            return false
        }
        return true
    }

    fun getPrivacyNumber() {
        privacyInteractor.getPrivacyPhoneNumbers({ numbers ->
            privacyNumbers = numbers
        },
            { code ->
                FirebaseLogging.errorLog(
                    "Get privacy number api failed",
                    FileInfo.info.third
                )
                cslLogs.errorLog(
                    message = "Get privacy number api failed",
                    tag = "Call forward screen",
                    file = FileInfo.info.first,
                    line = FileInfo.info.second
                )
                errorLiveData.postValue(code)
            })
    }

    fun validatePrivacyNumber(externalNumber: String) {
        // The input is normalized before it is compared with each phone_number and before it is
        // stored. A match posts an error and saves nothing; otherwise the list is saved even with
        // no entry being edited, and is then sent unchanged.
        privacyNumbers.find { it.phone_number == FormatPhoneNumberUtils.getNormalizedNumber(externalNumber) }?.let {
            callForwardErrorLiveData.postValue(PreferenceUtils.CallForwardError.PRIVACY_NUMBER_ERROR)
        } ?: run {
            updatedCallForwardObj?.external_number =
                FormatPhoneNumberUtils.getNormalizedNumber(externalNumber)
            saveCallForward()
        }
    }

    fun getCurrentDialPlan(): String = configInteractor.getCurrentDialplan()
}
