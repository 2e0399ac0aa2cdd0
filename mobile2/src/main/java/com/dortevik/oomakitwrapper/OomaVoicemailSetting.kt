/*
 * Declares how the voicemail setting is read and updated: a Boolean plus pickupTime and
 * minimumDuration, with failure given an Int.
 */
package com.dortevik.oomakitwrapper

interface OomaVoicemailSetting {
    fun getVoicemailSetting(
        success: (Boolean, pickupTime: Int, minimumDuration: Int) -> Unit,
        failure: (Int) -> Unit
    )

    fun updateVoicemailSetting(
        monitoringEnabled: Boolean,
        pickupTime: Int,
        minimumDuration: Int,
        success: (Boolean) -> Unit,
        failure: (Int) -> Unit
    )
}
