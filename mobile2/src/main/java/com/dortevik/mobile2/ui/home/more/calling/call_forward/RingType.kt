package com.dortevik.mobile2.ui.home.more.calling.call_forward

/**
 * Each subtype carries one checked flag, so a value says which ring option changed and its new
 * state.
 */
sealed class RingType {
    class RequireKeyPress(val isRequireKeyPressChecked: Boolean) : RingType()
    class RingApp(val isRingAppChecked: Boolean) : RingType()
    class RingHomePhone(val isRingHomePhoneChecked: Boolean) : RingType()
    class RingExternalNumber(val isExternalNumberChecked: Boolean) : RingType()
}
