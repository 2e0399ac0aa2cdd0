package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.CallingPrivacy
import com.dortevik.oomakitwrapper.models.PhoneNumber

/**
 * Privacy settings are read with getCallingPrivacy and written with saveCallingPrivacy, using the
 * same CallingPrivacy model type.
 */
interface OomaCallingPrivacy {
    /**
     * get privacy phone numbers
     * @param success callback uses phone numbers list model as return
     * @param failure callback uses int as return: error code
     */
    fun getPrivacyPhoneNumbers(success: (List<PhoneNumber>) -> Unit, failure: (Int) -> Unit)

    /**
     * get calling privacy
     * @param success callback uses calling privacy model as return
     * @param failure callback uses int as return: error code
     */
    fun getCallingPrivacy(success: (CallingPrivacy) -> Unit, failure: (Int) -> Unit)

    /**
     * save calling privacy
     * @param failure callback uses int as return: error code
     * @param success callback invoked when saved
     * @param privacy privacy model
     */
    fun saveCallingPrivacy(privacy: CallingPrivacy, success: () -> Unit, failure: (Int) -> Unit)
}
