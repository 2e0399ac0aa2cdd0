package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.CallForward
import com.dortevik.oomakitwrapper.models.CallingForwardListDataModel

/**
 * Calling-forward settings. Get and set report failure as an integer error code, while the list
 * and DID-map getters have only a completion callback and no failure path.
 */
interface OomaCallingForward {
    /**
     * This function returns calling forward
     */
    fun getCallingForward(success: (callForwards: CallingForwardListDataModel) -> Unit, failure: (errorCode: Int) -> Unit)

    /**
     * This function updates calling forward
     */
    fun setCallingForward(
        callForwardList: CallingForwardListDataModel, success: () -> Unit, failure: (errorCode: Int) -> Unit
    )

    /**
     * This function returns calling forward list
     */
    fun getCallingForwardList(completion: (callForwards: CallingForwardListDataModel?) -> Unit)

    /**
     * This function returns calling forward Did map
     */
    fun getCallForwardDIDMap(completion: (callForwards: Map<String, CallForward>) -> Unit)
}
