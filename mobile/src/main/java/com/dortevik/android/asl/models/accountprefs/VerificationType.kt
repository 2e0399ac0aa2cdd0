package com.dortevik.android.asl.models.accountprefs

enum class VerificationType(val value: String) {
    SMS("sms"), CALL("call")
}
