package com.dortevik.android.asl.models.webapi

data class SmsBoxUpdateWebModel(val data: SmsBoxUpdate) {
    companion object {
        fun create(deviceId: String, smsAlerts: Boolean, coworkersAlerts: Boolean): SmsBoxUpdateWebModel {
            val devicePrefs = SmsBoxDevicePreference(smsAlerts, coworkersAlerts)
            val alertPrefs = SmsBoxAlertPreferences(hashMapOf(Pair(deviceId, devicePrefs)))
            return SmsBoxUpdateWebModel(SmsBoxUpdate(alertPrefs))
        }
    }
}
