/*
 * Event reporting whether a call transfer happened, along with a numeric code.
 */
package com.dortevik.android.asl.events

data class CallTransferResultEvent(
    val transferred: Boolean,
    val code: Int
)
