/*
 * Bridges call-forwarding settings between Kotlin callers and the native corekit library, passing
 * them as JSON strings. Each get or set runs its native call on an IO coroutine, and the native
 * code answers through success and failure lambdas whose results reach the caller on a main-thread
 * coroutine. A successful fetch or update caches the list model and a map keyed by DID. The two
 * accessors return those cached values, which stay null or empty until one such call succeeds.
 */
package com.dortevik.oomakitwrapper

import com.google.gson.Gson
import com.dortevik.oomakitwrapper.models.CallForward
import com.dortevik.oomakitwrapper.models.CallingForwardListDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaCallingForwardWrapper : OomaCallingForward {
    companion object {
        init {
            // Runs when the class is first initialised, so the native symbols are bound before any
            // external function is called.
            System.loadLibrary("corekit")
        }
    }

    var callingForwardList: CallingForwardListDataModel? = null
    /**
     * Keyed by each entry's did, rebuilt whole after every successful fetch or update.
     */
    var callForwardDidMap = mutableMapOf<String, CallForward>()

    override fun getCallingForward(success: (CallingForwardListDataModel) -> Unit, failure: (Int) -> Unit){
        CoroutineScope(Dispatchers.IO).launch {
            getCallingForwardNative({ jsonString ->
                val didMap = mutableMapOf<String, CallForward>()
                val gson = Gson()
                val callingForwardListDataModel = gson.fromJson(jsonString, CallingForwardListDataModel::class.java)
                // The first entry in the list is the primary forward
                callingForwardListDataModel.call_forwarding.forEachIndexed { index, callForward ->
                    callForward.primary = index == 0
                    // A duplicate did keeps the later entry: with entries [A, B] sharing one did,
                    // the map holds only B while A stays primary in the list.
                    didMap[callForward.did] = callForward
                }
                CoroutineScope(Dispatchers.Main).launch {
                    // Map and list are replaced together in one main-thread block, after parsing
                    // has finished off the main thread.
                    callForwardDidMap = didMap
                    callingForwardList = callingForwardListDataModel
                    success(callingForwardListDataModel)
                }
            }, { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(error)
                }
            })
        }
    }

    override fun setCallingForward(updatedCallForwardListModel: CallingForwardListDataModel, success: () -> Unit, failure: (Int) -> Unit) {
        // Serialized before the coroutine starts, so the JSON reflects the model as it was at call
        // time.
        val updatedCallForwardJson = Gson().toJson(updatedCallForwardListModel)
        CoroutineScope(Dispatchers.IO).launch {
            setCallingForwardNative(updatedCallForwardJson, {
                callingForwardList = updatedCallForwardListModel
                // Like a fetch, this rebuilds the map: DIDs dropped from the updated list
                // no longer have entries.
                val didMap = mutableMapOf<String, CallForward>()
                callingForwardList?.call_forwarding?.forEach {
                    didMap[it.did] = it
                }
                CoroutineScope(Dispatchers.Main).launch {
                    callForwardDidMap = didMap
                    success()
                }
            },{errorCode ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(errorCode)
                }
            })
        }
    }

    private external fun getCallingForwardNative(
        success: (String) -> Unit,
        failure: (Int) -> Unit
    )

    private external fun setCallingForwardNative(
        callForward: String,
        success: () -> Unit,
        failure: (Int) -> Unit
    )

    override fun getCallForwardDIDMap(completion: (Map<String, CallForward>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            // Passes the current map; later fetches replace it on the main thread.
            completion(callForwardDidMap)
        }
    }

    override fun getCallingForwardList(completion: (CallingForwardListDataModel?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            completion(callingForwardList)
        }
    }
}
