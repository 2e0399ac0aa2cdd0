/*
 * Routes the OomaLogin sign-in, password and sign-out operations to native functions from the
 * "corekit" library, while isAuthorized is called natively and synchronously on the caller's
 * thread. Each asynchronous operation passes two Kotlin lambdas into native code, and native code
 * reports the outcome by calling one of them, with an integer code on failure. The library must be
 * loaded before any external function runs, which the companion object arranges.
 */
package com.dortevik.oomakitwrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaLoginWrapper: OomaLogin {
    external override fun isAuthorized(): Boolean

    /**
     * Private native entry points; the public overrides below wrap them rather than exposing the
     * raw callbacks.
     */
    external private fun authorizeNative(
        username: String,
        password: String,
        success: () -> Unit,
        failure: (Int) -> Unit)

    external private fun updatePasswordNative(
        currentPassword: String,
        newPassword: String,
        success: () -> Unit,
        failure: (Int) -> Unit)

    external private fun resetPasswordNative(
        phone: String,
        email: String,
        success: () -> Unit,
        failure: (Int) -> Unit)

    external private fun deauthorizeNative(
        success: () -> Unit,
        failure: (Int) -> Unit)

    // Native calls run on the IO dispatcher; their callbacks are posted back to the main dispatcher.
    override fun authoruze(
        username: String,
        password: String,
        success: () -> Unit,
        failure: (Int) -> Unit) {
        // A new scope is built per call and the launched Job is discarded, so callers get no
        // handle to wait on or cancel the work.
        CoroutineScope(Dispatchers.IO).launch {
            // The label is needed because inside launch the implicit receiver is the
            // CoroutineScope, not this wrapper.
            this@OomaLoginWrapper.authorizeNative(username, password, {
                // Each native invocation of a callback posts one separate main-dispatcher launch.
                CoroutineScope(Dispatchers.Main).launch {
                    success()
                }
            }, { code ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(code)
                }
            })
        }
    }

    override fun updatePassword(
        currentPassword: String,
        newPassword: String,
        success: () -> Unit,
        failure: (Int) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            this@OomaLoginWrapper.updatePasswordNative(currentPassword, newPassword, {
                CoroutineScope(Dispatchers.Main).launch {
                    success()
                }
            }, { code ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(code)
                }
            })
        }
    }

    override fun resetPassword(
        phone: String,
        email: String,
        success: () -> Unit,
        failure: (Int) -> Unit
    ){
        CoroutineScope(Dispatchers.IO).launch {
            this@OomaLoginWrapper.resetPasswordNative(phone, email, {
                CoroutineScope(Dispatchers.Main).launch {
                    success()
                }
            }, { code ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(code)
                }
            })
        }
    }

    override fun deauthorize(
        success: () -> Unit,
        failure: (Int) -> Unit
    ){
        CoroutineScope(Dispatchers.IO).launch {
            this@OomaLoginWrapper.deauthorizeNative({
                CoroutineScope(Dispatchers.Main).launch {
                    success()
                }
            }, { code ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(code)
                }
            })
        }
    }

    companion object {
        init {
            // Runs once, when the class is initialized, before any external method can be invoked.
            System.loadLibrary("corekit")
        }
    }
}
