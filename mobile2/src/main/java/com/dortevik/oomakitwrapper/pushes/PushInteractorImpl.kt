/*
 * Bridges push token handling to the native corekit library. init stores the PushManager, and it
 * must run before any token call because the field is lateinit. Native calls run on IO coroutines,
 * and test push results are posted back on the main dispatcher.
 */
package com.dortevik.oomakitwrapper.pushes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushInteractorImpl : PushInteractor {
    private lateinit var pushManager: PushManager

    companion object {
        /**
         * Runs when the class loads, before any external function can be called.
         */
        init {
            System.loadLibrary("corekit")
        }
    }

    override fun init(pushManager: PushManager) {
        this.pushManager = pushManager
    }

    external fun registerTokenNative(token: String)

    override fun registerPushToken() {
        pushManager.getPushToken {
            // Each call starts a new coroutine that is not tied to any scope, so nothing cancels
            // it.
            CoroutineScope(Dispatchers.IO).launch {
                registerTokenNative(it)
            }
        }
    }

    override fun deletePushToken() {
        pushManager.deletePushToken()
    }

    override fun updatePushToken(token: String) {
        CoroutineScope(Dispatchers.IO).launch {
            registerTokenNative(token)
        }
    }

    private external fun sendTestPushNative(
        isAPNS: Boolean,
        success: () -> Unit,
        failure: (Int) -> Unit
    )

    override fun sendTestPush(isAPNS: Boolean, success: () -> Unit, failure: (Int) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // The native results are handed back to the callers on the main thread
            sendTestPushNative(
                isAPNS,
                { CoroutineScope(Dispatchers.Main).launch { success() } },
                { code -> CoroutineScope(Dispatchers.Main).launch { failure(code) } }
            )
        }
    }
}
