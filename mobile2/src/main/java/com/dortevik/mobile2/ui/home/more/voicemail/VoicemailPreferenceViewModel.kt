/*
 * Backs a voicemail preference screen by loading the monitoring flag, pickup timeout and minimum
 * duration through the voicemail setting interactor and posting each outcome as a one-shot event.
 * Call getVoicemailSetting before updateVoicemailSetting, because updates resend
 * minimumDurationSec, which stays 0 until a load succeeds. A successful update copies the sent
 * values into the public fields, while a failure leaves them unchanged.
 */
package com.dortevik.mobile2.ui.home.more.voicemail

import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaProfile
import com.dortevik.oomakitwrapper.OomaVoicemailSetting

class VoicemailPreferenceViewModel(
    private var voicemailSettingInteractor: OomaVoicemailSetting,
    private var profileInteractor: OomaProfile,
    private val cslLogs: OomaCSLLogs) : ViewModel() {

    /**
     * Dependencies come from CoreKitHolder.coreKit, so the core kit must be set up before this
     * constructor runs.
     */
    constructor() : this(
        CoreKitHolder.coreKit.voiceMailSetting,
        CoreKitHolder.coreKit.profile,
        CoreKitHolder.coreKit.cslLogs
    )

    private var minimumDurationSec = 0
    var isMonitoringEnabled = false
    var pickupTimeoutSec = 0

    val voicemailPreferenceLiveData = SingleLiveEvent<Result<Any>>()
    val voicemailPickupTimeoutEvent = SingleLiveEvent<Int>()
    val isUpdateVMSettingsDone = SingleLiveEvent<Result<Any>>()

    fun getVoicemailSetting() {
        voicemailSettingInteractor.getVoicemailSetting( {voicemailMonitoringEnabled, voicemailPickupTimeoutSec, voicemailMinimumDurationSec ->
            minimumDurationSec = voicemailMinimumDurationSec
            isMonitoringEnabled =voicemailMonitoringEnabled
            // Kept here, so later switch updates send the same value and a load answered before
            // a newer update cannot overwrite it once the update succeeded.
            pickupTimeoutSec = voicemailPickupTimeoutSec
            // Observers receive Any and must cast it to Pair(timeout seconds, monitoring flag).
            voicemailPreferenceLiveData.postValue(Result.Success(Pair(voicemailPickupTimeoutSec,voicemailMonitoringEnabled)))
        }, {
            // Failures go to both the CSL log and Firebase before the error is posted.
            cslLogs.errorLog("Get voicemail setting api failed", "Voicemail preference screen", FileInfo.info.first,
                FileInfo.info.second)
            FirebaseLogging.errorLog("Get voicemail setting api failed", FileInfo.info.third)
            voicemailPreferenceLiveData.postValue(Result.Error(it))
        })
    }

    fun updateVoicemailSetting(monitoringEnabled : Boolean, pickupTimeoutSec : Int){
        voicemailSettingInteractor.updateVoicemailSetting(
            monitoringEnabled, pickupTimeoutSec, minimumDurationSec, {
                // The parameter shadows the field, so this. is needed here.
                this.pickupTimeoutSec = pickupTimeoutSec
                isMonitoringEnabled = monitoringEnabled
                isUpdateVMSettingsDone.postValue(Result.Success(it)) },
            {
                isUpdateVMSettingsDone.postValue(Result.Error(it))
            })
    }

    fun updatePickupTimeoutSec(pickupTimeSec: Int) {
        // This only tells observers about the chosen value; it neither calls the server nor
        // changes pickupTimeoutSec.
        voicemailPickupTimeoutEvent.postValue(pickupTimeSec)
    }

    fun getPickupTimeSecondList(): ArrayList<PickupTimeModel> {
        val pickupTimeSecondList = arrayListOf<PickupTimeModel>()
        // This builds 50 entries for 10 to 59. The 8 multiples of 6 also carry i / 6 and true, so
        // 24 carries 4.
        for (i in 10..59) {
            if (i % 6 == 0)
                pickupTimeSecondList.add(PickupTimeModel(i, i / 6, true))
            else
                pickupTimeSecondList.add(PickupTimeModel(i))
        }

        return pickupTimeSecondList
    }

    /**
     * geting ServiceLevel
     */
    fun getProfileServiceLevel() : String { return profileInteractor.serviceForAccount }
}
