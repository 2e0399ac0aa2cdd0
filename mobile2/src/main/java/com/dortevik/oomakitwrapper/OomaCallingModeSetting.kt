package com.dortevik.oomakitwrapper

/**
 * Cellular calling mode settings and verification of the cellular number used for bridging.
 */
interface OomaCallingModeSetting {
    /**
     * get call forwarding mode (physical or cellular).
     *
     * @param success callback uses three values as return: (Boolean, String, Boolean)
     * @param failure callback uses int as return: error code
     */
    fun getCallingModeSetting(fromWeb:Boolean,success: (Boolean, String, Boolean) -> Unit, failure: (Int) -> Unit)

    /**
     * Success receives a single String result; failure receives an integer error code, like the
     * other calls in this interface.
     */
    fun getCellularBridgeNumber(cellularNumber: String,
                       destNumber: String,
                       success: (String) -> Unit, failure: (Int) -> Unit)
    /**
     * set calling mode to bridge mode (need to be verified cellular number).
     *
     * @param requireKeyPress Boolean value
     * @param cellularMode Boolean value
     * @param cellularNum Cellular phone number
     * @param success callback uses three values as return: (Boolean, String, Boolean)
     *
     * @param failure callback uses int as return: error code
     */
    fun setCallingModeSetting(requireKeyPress: Boolean, cellularMode: Boolean, cellularNum: String, success: (Boolean, String, Boolean) -> Unit, failure: (Int) -> Unit)

    /**
     * get validation code for a verifying cellular number.
     *
     * @param cellularNumber Cellular phone number
     * @param bySMS           true to request the code by SMS
     * @param success callback uses callId as return
     * @param failure callback uses int as return: error code
     */
    fun getVerificationCode(cellularNumber: String, bySMS: Boolean, success: (String) -> Unit, failure: (Int) -> Unit)
}
