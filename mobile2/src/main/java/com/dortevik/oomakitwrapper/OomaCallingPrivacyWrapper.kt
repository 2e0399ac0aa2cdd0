/*
 * Bridges calling-privacy settings and privacy phone numbers between Kotlin callers and a native
 * library. Each public method starts a coroutine on the IO dispatcher and calls an external
 * function, passing two lambdas. The native side reports back through one of them: success with a
 * JSON string or failure with an integer error code. Gson converts between JSON and the model
 * classes. Results and errors are always delivered to the caller's callbacks on the Main
 * dispatcher.
 */
package com.dortevik.oomakitwrapper

import com.google.gson.Gson
import com.dortevik.oomakitwrapper.models.CallingPrivacy
import com.dortevik.oomakitwrapper.models.PhoneNumber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaCallingPrivacyWrapper : OomaCallingPrivacy {
    override fun getCallingPrivacy(
        success: (CallingPrivacy) -> Unit,
        failure: (Int) -> Unit
    ) {
        // A new IO scope is created on every call, so the native call never runs on the caller's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            getCallingPrivacyNative({ jsonString ->
                val callingPrivacy = Gson().fromJson(jsonString, CallingPrivacy::class.java)
                // Gson parses the JSON on whichever thread the native side uses for the callback.
                // Only delivery of the result moves to Main.
                CoroutineScope(Dispatchers.Main).launch {
                    success(callingPrivacy)
                }
            },{ errorCode ->
                CoroutineScope(Dispatchers.Main).launch {
                    failure(errorCode)
                }
            })
        }
    }

    override fun saveCallingPrivacy(privacy: CallingPrivacy, success: () -> Unit, failure:(Int) -> Unit) {
        // The settings are serialized on the caller's thread before the coroutine starts, so
        // changes made to privacy after this call do not reach the payload.
        val payload = Gson().toJson(privacy)
        CoroutineScope(Dispatchers.IO).launch {
            setCallingPrivacyNative(
                payload,
                {
                    CoroutineScope(Dispatchers.Main).launch {
                        // The string the native side passes on success is ignored here.
                        success()
                    }
                }, { errorCode ->
                    CoroutineScope(Dispatchers.Main).launch {
                        failure(errorCode)
                    }
                }
            )
        }
    }

    override fun getPrivacyPhoneNumbers(
        success: (List<PhoneNumber>) -> Unit,
        failure: (Int) -> Unit
    ){
        CoroutineScope(Dispatchers.IO).launch {
            getPrivacyNumbersNative(
                {   jsonString ->
                    val result = Gson().fromJson(jsonString, PhoneNumbersModel::class.java)
                    CoroutineScope(Dispatchers.Main).launch {
                        // Drop entries that carry no phone number
                        val filteredList = result.phone_numbers.filter {
                            // Null and empty numbers are both dropped. For example, entries with
                            // null, "" and "5551234" leave one item.
                            !it.phone_number.isNullOrEmpty()
                        }
                        success(filteredList)
                    }
                },
                {
                    errorCode ->
                    CoroutineScope(Dispatchers.Main).launch {
                        failure(errorCode)
                    }
                }
            )
        }
    }

    companion object {
        /**
         * The library is loaded when the class is first initialized, which comes before any
         * external function can be called. If the library is missing, loading throws
         * UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("corekit")
        }
    }

    private external fun getCallingPrivacyNative(
        success: (String) -> Unit,
        failure: (Int) -> Unit
    )

    private external fun setCallingPrivacyNative(
        preference: String,
        success: (String) -> Unit,
        failure: (Int) -> Unit
    )

    private external fun getPrivacyNumbersNative(
        success: (String) -> Unit,
        failure: (Int) -> Unit
    )
}
