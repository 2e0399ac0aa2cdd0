/*
 * Exposes calling-mode, verification-code and cellular-bridge requests backed by functions in the
 * native library "corekit". Each public method starts a coroutine on Dispatchers.IO, calls the
 * matching external function there, and hands it two callbacks. Those callbacks relaunch onto
 * Dispatchers.Main, so the caller's success or failure lambda runs on the main thread whichever
 * thread the native side reports from. Every call builds a new CoroutineScope that is not stored,
 * so no caller-held handle can cancel a request.
 */
package com.dortevik.oomakitwrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaCallingModeSettingWrapper : OomaCallingModeSetting {

    companion object {
        /**
         * The companion initializer runs when the class is initialized, so the library is loaded
         * before any external function below can be invoked; if loading fails, construction throws
         * instead of later calls failing.
         */
        init {
            System.loadLibrary("corekit")
        }
    }

    /**
     * The success callback's three values are forwarded positionally in the order the native code
     * supplies them, so the native side must match this parameter order.
     */
    override fun getCallingModeSetting(
        fromWeb: Boolean,
        success: ((requireCallerKeyPress: Boolean, sipNumber: String, isSipRegistered: Boolean) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // The native call runs on the IO dispatcher, so a blocking request here does not stall
            // the calling thread.
            getCallingModeNative(
                fromWeb,
                { requireKeyPress: Boolean, cellularNum: String, cellularMode: Boolean ->
                    CoroutineScope(Dispatchers.Main).launch {
                        success(requireKeyPress, cellularNum, cellularMode)
                    }
                },
                { errorCode: Int ->
                    CoroutineScope(Dispatchers.Main).launch {
                        failure(errorCode)
                    }
                }
            )
        }
    }

    override fun setCallingModeSetting(
        requireKeyPress: Boolean,
        cellularMode: Boolean,
        cellularNum: String,
        success: ((requireCallerKeyPress: Boolean, sipNumber: String, isSipRegistered: Boolean) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            setCallingModeNative(
                requireKeyPress,
                cellularMode,
                cellularNum,
                { requireKeyPress: Boolean, cellularNum: String, cellularMode: Boolean ->
                    CoroutineScope(Dispatchers.Main).launch {
                        success(requireKeyPress, cellularNum, cellularMode)
                    }
                },
                { errorCode: Int ->
                    CoroutineScope(Dispatchers.Main).launch {
                        failure(errorCode)
                    }
                }
            )
        }
    }

    /**
     * The result arrives as a single string, and errors arrive as an integer code from the native
     * layer.
     */
    override fun getVerificationCode(
        cellularNumber: String,
        bySMS: Boolean,
        success: ((authCode: String) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            getVerificationCodeNative(
                cellularNumber,
                bySMS,
                { code: String ->
                    CoroutineScope(Dispatchers.Main).launch {
                        success(code)
                    }
                },
                { errorCode: Int ->
                    CoroutineScope(Dispatchers.Main).launch {
                        failure(errorCode)
                    }
                }
            )
        }
    }

    /**
     * This method follows the same IO-then-Main pattern as getVerificationCode, with the
     * destination number passed to the native side.
     */
    override fun getCellularBridgeNumber(
        cellularNumber: String,
        destNumber: String,
        success: ((authCode: String) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            getCellularBridgeNumberNative(
                cellularNumber,
                destNumber,
                { code: String ->
                    CoroutineScope(Dispatchers.Main).launch {
                        success(code)
                    }
                },
                { errorCode: Int ->
                    CoroutineScope(Dispatchers.Main).launch {
                        failure(errorCode)
                    }
                }
            )
        }
    }

    /**
     * JNI resolves the external declarations against the loaded library by name and signature, so
     * renaming them, their parameters' types or the package requires matching native changes.
     */
    private external fun getCallingModeNative(
        fromWeb: Boolean,
        success: ((requireCallerKeyPress: Boolean, sipNumber: String, isSipRegistered: Boolean) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    )

    private external fun setCallingModeNative(
        requireKeyPress: Boolean, cellularMode: Boolean, cellularNum: String,
        success: ((requireCallerKeyPress: Boolean, sipNumber: String, isSipRegistered: Boolean) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    )

    private external fun getVerificationCodeNative(
        cellularNumber: String, bySMS: Boolean,
        success: ((authCode: String) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    )

    private external fun getCellularBridgeNumberNative(
        cellularNumber: String, destNumber: String,
        success: ((authCode: String) -> Unit),
        failure: ((errorCode: Int) -> Unit)
    )
}
