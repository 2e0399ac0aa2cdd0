/*
 * Holds the user's calling-privacy settings for the privacy screens. loadCallingPrivacy fetches
 * them and caches them in callingPrivacy; the update methods edit that cached object in place and
 * only signal the change; savePrivacy sends a rebuilt copy to the server. Every method that
 * touches callingPrivacy needs a successful load first, or the lateinit access throws. Results
 * reach the UI through the event fields, and each failure is also logged to Firebase and to the
 * core kit logs.
 */
package com.dortevik.mobile2.ui.home.more.privacy

import android.content.Context
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallingPrivacy
import com.dortevik.oomakitwrapper.models.AnonymousCallBlock
import com.dortevik.oomakitwrapper.models.CallingPrivacy
import com.dortevik.oomakitwrapper.models.CallingPrivacyModel
import com.dortevik.sharedresources.R

class PrivacyViewModel(
    private val privacyInteractor: OomaCallingPrivacy,
    private val cslLogs: OomaCSLLogs
) : ViewModel() {

    /**
     * Lets the default factory behind activityViewModels create this view model without arguments,
     * taking both dependencies from the shared core kit.
     */
    constructor() : this(
        CoreKitHolder.coreKit.callingPrivacy,
        CoreKitHolder.coreKit.cslLogs
    )

    val privacyLiveData = SingleLiveEvent<Result<Any>>()
    val phoneNumberLiveData = SingleLiveEvent<Result<Any>>()
    val treatmentLiveData = SingleLiveEvent<Unit>()
    val numberLiveData = SingleLiveEvent<Unit>()

    val savedPrivacyLivedData = SingleLiveEvent<Result<Any>>()
    val savePrivacyFailedEvent = SingleLiveEvent<CallingPrivacyModel>()

    /**
     * Replaced only by a successful load or save; updateTreatment and updatePhoneNumber mutate its
     * nested privacy model directly.
     */
    lateinit var callingPrivacy: CallingPrivacy

    fun loadCallingPrivacy() {
        privacyInteractor.getCallingPrivacy( { privacy ->
            callingPrivacy = privacy
            privacyLiveData.postValue(Result.Success(callingPrivacy.privacy))
        }, { failure ->
            FirebaseLogging.errorLog("Get calling privacy api failed", FileInfo.info.third)
            cslLogs.errorLog("Get calling privacy api failed", "Privacy screen", FileInfo.info.first, FileInfo.info.second)
            privacyLiveData.postValue(Result.Error(failure))
        })
    }

    private fun savePrivacyPreference(callingPrivacy: CallingPrivacy) {
        privacyInteractor.saveCallingPrivacy( callingPrivacy, {
            this.callingPrivacy = callingPrivacy
            savedPrivacyLivedData.postValue(Result.Success(this.callingPrivacy.privacy))
        }, { failure ->
            FirebaseLogging.errorLog("Save privacy preference api failed", FileInfo.info.third)
            cslLogs.errorLog("Save privacy preference api failed", "Privacy screen", FileInfo.info.first, FileInfo.info.second)
            savedPrivacyLivedData.postValue(Result.Error(failure))
            // this.callingPrivacy is still the last loaded or saved object, plus any in-place
            // edits, so the UI can fall back to those values after a failed save.
            savePrivacyFailedEvent.postValue(this.callingPrivacy.privacy)
        })
    }

    fun updateTreatment(treatment: String) {
        callingPrivacy.privacy.anonymous_call_block.treatment = treatment
        treatmentLiveData.postValue(Unit)
    }

    fun savePrivacy(hideNumberEnabled: Boolean, selectedNumber: String, blockedEnabled: Boolean, treatment: String) {
        // Inside this initializer, callingPrivacy still means the property, so the cached object
        // is copied with a newly built CallingPrivacyModel; normalizeNumber strips formatting, so
        // "(555) 123-4567" becomes "5551234567".
        val callingPrivacy = callingPrivacy.copy(
            CallingPrivacyModel(
                AnonymousCallBlock(blockedEnabled, treatment),
                hideNumberEnabled,
                PhoneNumberUtils.normalizeNumber(selectedNumber)
            )
        )
        // The cached field stays unchanged here and only takes the new object once the save
        // succeeds.
        savePrivacyPreference(callingPrivacy)
    }

    fun getPhoneNumbers() {
        privacyInteractor.getPrivacyPhoneNumbers( { callerNumbers ->
            phoneNumberLiveData.postValue(Result.Success(callerNumbers))
        }, { failure ->
            FirebaseLogging.errorLog("Get phone numbers api failed", FileInfo.info.third)
            cslLogs.errorLog("Get phone numbers api failed", "Privacy screen", FileInfo.info.first, FileInfo.info.second)
            phoneNumberLiveData.postValue(Result.Error(failure))
        })
    }

    fun updatePhoneNumber(phoneNumber: String) {
        callingPrivacy.privacy.default_outgoing_number = phoneNumber
        numberLiveData.postValue(Unit)
    }

    fun getTreatmentMap(context: Context): Map<String, String> {
        // The keys are what gets stored in anonymous_call_block.treatment, and the localized
        // strings are only labels. The order here fixes the row order the treatment screen relies
        // on.
        return mapOf(
            "voicemail" to context.resources.getString(R.string.SendToVoicemailLocalized),
            "blocked_message" to context.resources.getString(R.string.CallBlockedMessageLocalized)
        )
    }
}
