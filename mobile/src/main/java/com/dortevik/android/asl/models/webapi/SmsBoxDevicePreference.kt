package com.dortevik.android.asl.models.webapi

import com.google.gson.annotations.SerializedName

data class SmsBoxDevicePreference(
        @SerializedName("in_msg_alerts") val isSmsAlerts: Boolean,
        @SerializedName("out_msg_coworkers_alerts") val isCoworkersAlerts: Boolean
)
