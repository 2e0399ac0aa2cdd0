/*
 * Declares calling-direction operations: synchronous Boolean queries, plus asynchronous setters
 * and fetchers that report through a success callback or through a failure callback carrying an
 * integer error code.
 */
package com.dortevik.oomakitwrapper

interface OomaCallingMode {
    fun isInboundEnabled():Boolean
    fun isOnboardingCompleted():Boolean
    fun isCallingDirectionApiCalled():Boolean
    fun getCallingDirectionSettings(): Pair<Boolean, Boolean>
    fun setCallingMode(inboundCallingEnabled: Boolean, outboundCallingEnabled: Boolean, tacAccepted: Boolean, success: () -> Unit, failure: (Int) -> Unit)
    fun getCallingDirection(fromWeb: Boolean, success: (Boolean, Boolean) -> Unit, failure: (Int) -> Unit)
     fun updatePremierTrialForServiceLevel(option : String, success: () -> Unit, failure: (Int) -> Unit)
}
