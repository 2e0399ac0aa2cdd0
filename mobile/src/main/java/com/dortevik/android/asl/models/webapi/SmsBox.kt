package com.dortevik.android.asl.models.webapi

import com.google.gson.annotations.SerializedName

/**
 * A messaging box of the account, as the web API lists it.
 */
data class SmsBox(
        val id: String,
        val name: String?,
        val owner: String,
        val numbers: ArrayList<String>?,
        @SerializedName("shared") val isShared: Boolean,
        val users: ArrayList<String>?,
        @SerializedName("alert_preferences") val alertPreferences: SmsBoxAlertPreferences?
)
