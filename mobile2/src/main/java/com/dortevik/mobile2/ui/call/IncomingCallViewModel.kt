/*
 * Loads an incoming SIP call's details, matches the caller against contacts, and publishes a
 * CallerInfo whose derived properties decide the shown name, the avatar fallback and which answer
 * buttons appear. fetchCallInfo runs in viewModelScope: it reads the call from sipKit, attaches
 * the contact found by remote number, adds the current active call count and line limit, then
 * posts the result. Answer and decline methods forward to sipKit and post navigation events. The
 * init block subscribes to end-call and disconnected-incoming flows for the ViewModel's whole
 * lifetime.
 */
package com.dortevik.mobile2.ui.call

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import kotlinx.coroutines.launch

class IncomingCallViewModel : ViewModel() {
    val contactsInteractor = CoreKitHolder.coreKit.contacts
    private val sipKit = CoreKitHolder.coreKit.sipKit

    /**
     * Button flags come from callSize and maxSupportedCalls; for example, max 2 with callSize 2
     * enables accept-and-hold and multiline accept-and-end, max 2 with callSize 3 enables only
     * multiline accept-and-end, and max 1 with callSize 2 enables only accept-and-end-current.
     */
    data class CallerInfo(
        val name: String,
        val number: String,
        val image: Uri?,
        val callSize: Int,
        val maxSupportedCalls: Int,
    ) {
        /**
         * An empty name means the caller is known only by number, so the number becomes the title
         * and the separate number line is hidden.
         */
        val displayName: String
            get() {
                return if (name == "") number else name
            }

        val isCallNumberVisible: Boolean
            get() {
                return name != ""
            }

        val displayImageResource: Int
            get() {
                // Zero means no fallback resource, since the contact's own image is used.
                return if (image == null) R.drawable.ic_person else 0
            }

        val showAcceptButton: Boolean
            get() {
                return callSize == 1
            }

        val showAcceptAndHoldButton: Boolean
            get() {
                return maxSupportedCalls == 2 && callSize == 2
            }

        val showMultilineAcceptAndEndCurrentCallButton: Boolean
            get() {
                return maxSupportedCalls == 2 && callSize > 1
            }

        val showAcceptAndEndCurrentButton: Boolean
            get() {
                return maxSupportedCalls == 1 && callSize > 1
            }

        val showDeclineButton: Boolean
            get() {
                return true
            }
    }

    private val _callerInfoLiveData = MutableLiveData<CallerInfo>()
    val callerInfoLiveData = _callerInfoLiveData as LiveData<CallerInfo>
    private val _showCallActivityLiveData = MutableLiveData<Unit>()
    val showCallActivityLiveData = _showCallActivityLiveData as LiveData<Unit>
    private val _isCallEndedLiveData = MutableLiveData<Unit>()
    val isCallEndedLiveData = _isCallEndedLiveData
    val showHomeActivityLiveData = SingleLiveEvent<Boolean>()

    /**
     * Read once when the ViewModel is built, so a later config change has no effect on this
     * instance.
     */
    private val maxSupportedCalls: Int =
        if (CoreKitHolder.coreKit.config.getMultilineFeatureEnabled()) 2 else 1

    fun fetchCallInfo(callId: String) {
        viewModelScope.launch {
            val callInfo = sipKit.getCallInfo(callId)
            // If sipKit has no call for this id, nothing is posted and observers keep any earlier
            // value.
            callInfo?.let {
                val callInfoFull = updateContactInCall(it)
                _callerInfoLiveData.postValue(getCallerInfo(callInfoFull))
            }
        }
    }

    private suspend fun updateContactInCall(callInfo: CallInfo): CallInfo {
        // Mutates the passed CallInfo in place; contact stays null when no match is found.
        callInfo.contact = contactsInteractor.getContactByNumber(callInfo.remoteNumber)
        return callInfo
    }

    private fun getCallerInfo(callInfo: CallInfo): CallerInfo {
        val contact = callInfo.contact
        val formattedNumber = callInfo.formattedNumber
        var image: Uri? = null
        val name = if (contact != null) {
            image = contact.avatar?.let { Uri.parse(it.toString()) }
            contact.name
        } else {
            // Without a contact, a remote name that is empty, equals the number, or looks like a
            // phone number is dropped, so "Alice" survives but "+15550100" becomes "".
            if (callInfo.remoteName.isEmpty() || callInfo.remoteName == callInfo.remoteNumber || FormatPhoneNumberUtils.isKindOfPhoneNumber(
                    callInfo.remoteName
                )
            ) ""
            else callInfo.remoteName
        }
        return CallerInfo(
            name,
            formattedNumber,
            image,
            sipKit.getActiveCalls()?.size ?: 0,
            maxSupportedCalls
        )
    }

    fun answerCall(callId: String) {
        sipKit.answerCall(callId)
        // postValue delivers to observers later on the main thread, not during this call.
        _showCallActivityLiveData.postValue(Unit)
    }

    fun acceptAndHoldCurrentCall(callId: String) {
        _showCallActivityLiveData.postValue(Unit)
        sipKit.acceptAndHoldCurrentCall(callId)
    }

    fun acceptAndEndCurrentCall(newCallId: String) {
        sipKit.acceptAndEndCurrentCall(newCallId)
        _showCallActivityLiveData.postValue(Unit)
    }

    fun declineCall() {
        // Posts true only when exactly one call is active before declining; a null list or any
        // other count posts false.
        showHomeActivityLiveData.postValue(sipKit.getActiveCalls()?.let { it.isNotEmpty() && it.size == 1 } == true)
        sipKit.declineIncomingCall()
    }

    /**
     * Placed after the property declarations, so sipKit and the LiveData fields are already set
     * when collection starts.
     */
    init {
        subscribeEndCall()
        subscribeDisconnectedIncomingCall()
    }

    private fun subscribeEndCall() {
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled when the ViewModel is cleared.
            sipKit.endCallFlow.collect {
                _isCallEndedLiveData.postValue(Unit)
            }
        }
    }

    private fun subscribeDisconnectedIncomingCall() {
        viewModelScope.launch {
            sipKit.disconnectedIncomingCallFlow.collect {
                // Posts true when no active calls remain after the incoming call disconnected.
                showHomeActivityLiveData.postValue(
                    sipKit.getActiveCalls().isNullOrEmpty()
                )
            }
        }
    }
}
