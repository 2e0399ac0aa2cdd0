/*
 * Adapts native voicemail-setting calls to the OomaVoicemailSetting interface. Each request runs
 * its native function on an IO coroutine, and the native code answers through the success or
 * failure lambda it is handed. Each lambda re-posts the caller's callback onto the Main
 * dispatcher, so callers receive results on the main thread. The companion's init loads "corekit"
 * when the class loads, which the external functions need before they can run.
 */
package com.dortevik.oomakitwrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaVoicemailSettingWrapper: OomaVoicemailSetting {

    companion object {
        init {
            // This loads the native method implementations.
            System.loadLibrary("corekit")
        }
    }

    private external fun getVoicemailSettingNative(
        success: (result: Boolean, pickupTime: Int, minimumDuration: Int) -> Unit,
        failure: (code: Int) -> Unit)

    private external fun updateVoicemailSettingNative(
        monitoringEnabled: Boolean,
        pickupTime: Int,
        minimumDuration: Int,
        success: () -> Unit,
        failure: (code: Int) -> Unit)


    override fun getVoicemailSetting(success: (result: Boolean, pickupTime: Int, minimumDuration: Int) -> Unit, failure: (code: Int) -> Unit) {
        // Each call builds a new scope that no lifecycle owns, so nothing cancels the native call
        // once started.
        CoroutineScope(Dispatchers.IO).launch {
            getVoicemailSettingNative(success = { result, pickupTime, minimumDuration ->
                CoroutineScope(Dispatchers.Main).launch {
                    success(result, pickupTime, minimumDuration)
                }
            }, failure = {
                CoroutineScope(Dispatchers.Main).launch {
                    failure(it)
                }
            })
        }
    }

    override fun updateVoicemailSetting(monitoringEnabled: Boolean, pickupTime: Int, minimumDuration: Int, success: (result: Boolean) -> Unit, failure: (code: Int) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            updateVoicemailSettingNative(monitoringEnabled, pickupTime, minimumDuration, success = {
                CoroutineScope(Dispatchers.Main).launch {
                    // The native success callback carries no value, so the caller's success always
                    // receives true.
                    success(true)
                }
            }, failure = {
                CoroutineScope(Dispatchers.Main).launch {
                    failure(it)
                }
            })
        }
    }
}
