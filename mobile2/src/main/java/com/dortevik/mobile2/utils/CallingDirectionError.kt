package com.dortevik.mobile2.utils

/**
 * What a calling-direction choice conflicts with in the current call forwarding: inbound-only
 * without the app ringing, or outbound-only with neither the local phone nor an external number
 * ringing.
 */
enum class CallingDirectionError {
    NO_ERROR,
    INBOUND_SELECTION_ERROR,
    OUTBOUND_SELECTION_ERROR
}
