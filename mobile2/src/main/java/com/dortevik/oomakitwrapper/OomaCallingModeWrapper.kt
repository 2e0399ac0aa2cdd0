/*
 * Wraps a native calling-mode library and turns its callback-based calls into asynchronous Kotlin
 * calls. Each public async method starts the native call on an IO coroutine and passes lambdas
 * that relay success or failure to the main thread. Successful direction reads and mode writes
 * store the inbound/outbound pair and the inbound flag, which the synchronous getters then return.
 */
package com.dortevik.oomakitwrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaCallingModeWrapper : OomaCallingMode {

  private var isGetCallingDirectionApiCalled = false
  private var isInbound = false
  /**
   * lateinit, so reading it before a getCallingDirection or setCallingMode success throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var callingDirectionSettingValues:Pair<Boolean,Boolean>

  companion object {
    init {
      // Runs when the class is first initialised, so the library is loaded before any external
      // method below can be called.
      System.loadLibrary("corekit")
    }
  }

  override external fun isOnboardingCompleted(): Boolean

  // Native calls run on IO; their callbacks are handed back to the main thread.
  override fun getCallingDirection(fromWeb:Boolean,
    success: (inboundCallingEnabled: Boolean,
      outboundCallingEnabled: Boolean) -> Unit,
    failure: (errorCode: Int) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
      getCallingDirectionNative(fromWeb,success = { inboundCallingEnabled: Boolean,
        outboundCallingEnabled: Boolean ->
        CoroutineScope(Dispatchers.Main).launch {
          // isInbound follows the inbound value of the latest response, whether true or false.
          isInbound = inboundCallingEnabled
          // Set only on success; a failure leaves it false, and setCallingMode never sets it.
          isGetCallingDirectionApiCalled = true
          callingDirectionSettingValues = Pair(inboundCallingEnabled,outboundCallingEnabled)
          success(inboundCallingEnabled, outboundCallingEnabled)
        } }, failure = { errorCode: Int ->
        CoroutineScope(Dispatchers.Main).launch {
          failure(errorCode)
        } })
    }
  }

  private external fun getCallingDirectionNative(fromWeb: Boolean,
    success: (inboundCallingEnabled: Boolean,
      outboundCallingEnabled: Boolean) -> Unit,
    failure: (errorCode: Int) -> Unit)

  override fun getCallingDirectionSettings(): Pair<Boolean, Boolean> {
    // Returns (inbound, outbound), e.g. (true, false) after a response with inbound enabled and
    // outbound disabled.
    return callingDirectionSettingValues
  }

  override fun setCallingMode(inboundCallingEnabled: Boolean,
    outboundCallingEnabled: Boolean,
    tacAccepted: Boolean, success: () -> Unit,
    failure: (errorCode: Int) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
      setCallingModeNative(inboundCallingEnabled,
        outboundCallingEnabled,
        tacAccepted,
        success = {
          callingDirectionSettingValues = Pair(inboundCallingEnabled, outboundCallingEnabled)
          isInbound = inboundCallingEnabled
          CoroutineScope(Dispatchers.Main).launch {
            success()
          }
        },
        failure = { errorCode: Int ->
          CoroutineScope(Dispatchers.Main).launch {
            failure(errorCode)
          }
        })
    }
   }
  private external fun setCallingModeNative(inboundCallingEnabled: Boolean,
    outboundCallingEnabled: Boolean,
    tacAccepted: Boolean, success: () -> Unit,
    failure: (errorCode: Int) -> Unit)

  override fun isCallingDirectionApiCalled(): Boolean {
    // True once any getCallingDirection call has succeeded, and it stays true afterwards.
    return  isGetCallingDirectionApiCalled
  }

  override fun isInboundEnabled(): Boolean {
    return  isInbound
  }

  override fun updatePremierTrialForServiceLevel(option: String,
    success: () -> Unit,
    failure: (errorCode: Int) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
      // The option string is passed on unchanged, and no cached state is touched on either
      // outcome.
      updatePremierTrialNative(option,
        success = {
          CoroutineScope(Dispatchers.Main).launch {
            success()
          }
        },
        failure = { errorCode: Int ->
          CoroutineScope(Dispatchers.Main).launch {
            failure(errorCode)
          }
        })
    }
  }
  private external fun updatePremierTrialNative(option: String,
    success: () -> Unit,
    failure: (errorCode: Int) -> Unit)

}
