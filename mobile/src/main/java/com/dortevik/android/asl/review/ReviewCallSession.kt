package com.dortevik.android.asl.review

import com.dortevik.android.asl.sip.models.CallInfoContaiter

/**
 * States to check if app should review.
 */
sealed class ReviewCallSession {
    /** Cellular call */
    object CellularCall : ReviewCallSession()

    /** VoIP call with VoIP call info. */
    data class VoipCall(val callInfo: CallInfoContaiter) : ReviewCallSession()

    /**
     * Java-callable factories: cellular() returns the single shared CellularCall object, while
     * voip() wraps the given call info in a new VoipCall.
     */
    companion object {
        /** Cellular call helper */
        @JvmStatic
        fun cellular(): CellularCall = CellularCall

        /** VoIP call with VoIP call info helper. */
        @JvmStatic
        fun voip(callInfo: CallInfoContaiter): VoipCall {
            return VoipCall(callInfo)
        }
    }
}
