package com.dortevik.android.asl.models.webapi

import com.google.gson.annotations.SerializedName

data class SmsBoxUpdate(@SerializedName("alert_preferences") val alertPreferences: SmsBoxAlertPreferences?)
