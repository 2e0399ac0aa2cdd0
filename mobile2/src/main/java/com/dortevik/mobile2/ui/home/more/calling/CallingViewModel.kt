/*
 * Fetches call-forward data through the injected interactor and, on success, asks it for the DID
 * map, rebuilds a list of DID strings from it and posts the map as a Success to a single-fire
 * event. On failure it posts an Error and logs to two loggers. The stored list is read later, so
 * it holds numbers only after a successful fetch.
 */
package com.dortevik.mobile2.ui.home.more.calling

import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallingForward

class CallingViewModel(
    private val callForwardInteractor: OomaCallingForward,
    private val cslLogs: OomaCSLLogs
) : ViewModel() {

    /**
     * The no-argument constructor takes both dependencies from CoreKitHolder, so a default
     * ViewModel factory can build it.
     */
    constructor() : this(
        CoreKitHolder.coreKit.callingForward, CoreKitHolder.coreKit.cslLogs
    )


    val didListLiveData: SingleLiveEvent<Result<Any>> = SingleLiveEvent()
    private var callForwardNumberList = ArrayList<String>()

    /**
     * Api fetch call forward _Private DID Numbers
     */
    fun getCallForwardData() = callForwardInteractor.getCallingForward({
        callForwardInteractor.getCallForwardDIDMap {
            // Clearing first keeps repeated fetches from duplicating numbers.
            callForwardNumberList.clear()
            it.forEach { (did) ->
                callForwardNumberList.add(did)
            }
            didListLiveData.postValue(Result.Success(it))
        }
    }, {
        didListLiveData.postValue(Result.Error(it))
        FirebaseLogging.errorLog("Get call forward api failed", FileInfo.info.third)
        cslLogs.errorLog(
            "Get call forward api failed",
            "RecentScreen",
            FileInfo.info.first,
            FileInfo.info.second
        )
    })

    /**
     * Returns the same list the fetch refills, not a copy.
     */
    fun getCallforwardNumberList(): ArrayList<String> = callForwardNumberList
}
