package com.dortevik.android.asl.models.webapi

data class SmsBoxAlertPreferences(val devices: MutableMap<String, SmsBoxDevicePreference>)
