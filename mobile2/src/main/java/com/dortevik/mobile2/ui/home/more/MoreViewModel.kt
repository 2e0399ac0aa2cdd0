/*
 * Loads the user's profile through the core kit and posts Success or Error to profileModel. On
 * success it also caches the raw profile, which makeProfileUIModel later maps for display, so that
 * call must wait until a Success has been observed. sendTestPush raises verifyPushSuccessEvent
 * when the push succeeds. On failure it only logs.
 */
package com.dortevik.mobile2.ui.home.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.home.more.profile.ProfileUIModel
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.notify
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.models.ProfileModel

class MoreViewModel : ViewModel() {

    /**
     * Set only by a successful fetch, so makeProfileUIModel throws if it runs before one.
     */
    private lateinit var profileData: ProfileModel

    private val profileInteractor = CoreKitHolder.coreKit.profile

    private val _profileModel = MutableLiveData<Result<Any>>()
    val profileModel = _profileModel as LiveData<Result<Any>>

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    private val pushInteractor = CoreKitHolder.coreKit.pushInteractor
    val verifyPushSuccessEvent = SingleLiveEvent<Unit>()

    fun getProfileData() {
        profileInteractor.getProfileData(false, { response ->
            profileData = response.profile
            // postValue lets the callback run on any thread, and observers get the value on the
            // main thread.
            _profileModel.postValue(Result.Success(response))
        }, { code ->
            FirebaseLogging.errorLog("get profile data api error", FileInfo.info.third)
            cslLogs.errorLog(
                "get profile data api error",
                "More screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
            // Only the error code reaches observers, while the message goes to both logs.
            _profileModel.postValue(Result.Error(code))
        })
    }

    fun makeProfileUIModel(): ProfileUIModel {
        return ProfileUIModel(
            profileData.spn,
            profileData.email,
            "${profileData.first_name} ${profileData.last_name}",
            profileData.mobile_number,
            profileData.service_level
        )
    }

    fun getProfileServiceLevel(): String = profileInteractor.serviceForAccount

    fun getDebugMode(): Boolean = PreferencesManager.getDebugMode(false)

    fun sendTestPush(isAPNS: Boolean) {
        pushInteractor.sendTestPush(isAPNS, { verifyPushSuccessEvent.notify() }, {
            // No event is raised on failure, so the screen gets no signal beyond these logs.
            cslLogs.logUIAlert("Verification APNS push failed")
            FirebaseLogging.errorLog(
                "Verification APNS push failed",
                FileInfo.info.third
            )
        })
    }

}
