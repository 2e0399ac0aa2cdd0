/*
 * The integer form is the ordinal: NOT_AVAILABLE 0, PERSISTENT 1, ON_DEMAND 2; fromValue reverses
 * it and returns null outside 0..2.
 */
package com.dortevik.android.asl.models

enum class CallRecordingStatus {
    NOT_AVAILABLE,
    PERSISTENT,
    ON_DEMAND;
    val value: Int get() = ordinal

    companion object {
        @JvmStatic
        fun fromValue(key: Int): CallRecordingStatus? {
            for (value in values()) {
                if (value.ordinal == key) {
                    return value
                }
            }
            return null
        }
    }
}
