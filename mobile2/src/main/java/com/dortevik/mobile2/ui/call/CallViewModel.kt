/*
 * Turns a user's call-screen actions into SIP kit commands, and turns the SIP kit's call flows
 * into LiveData the screen observes. The collectors started in init stay alive for as long as
 * viewModelScope does. Audio choices go from AudioOutput or AudioState to a CallAudioRoute, and
 * the reported route comes back as an AudioState. Each non-empty call list is enriched with
 * contact data and filtered before it is posted. The first call in that list sets the connected
 * and hold flags.
 */
package com.dortevik.mobile2.ui.call

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.audio.AudioOutput
import com.dortevik.mobile2.audio.AudioState
import com.dortevik.mobile2.audio.toAudioOutput
import com.dortevik.mobile2.ui.home.voicemail.player.MediaPlayer
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.mobile2.utils.viewModelUtils.notify
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.OomaSipKit
import com.dortevik.oomakitwrapper.sipkit.CallAudioRoute
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.oomakitwrapper.sipkit.HoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CallViewModel(
    private val contactsInteractor: OomaContacts = CoreKitHolder.coreKit.contacts,
    private val mediaPlayer: MediaPlayer = MediaPlayer,
) : ViewModel() {

    /*** LiveData*/ //region
    val callEndLiveData = MutableLiveData<Unit>()
    /**
     * Refers to the same object as callEndLiveData, so values posted here reach observers of the
     * public field.
     */
    private val _callEndLiveData = callEndLiveData
    val audioStateLiveData = MutableLiveData<AudioState>()
    private val _audioStateLiveData = audioStateLiveData
    /**
     * The Boolean is the merge flag at the moment the list was posted.
     */
    val oomaCallListLiveData = MutableLiveData<Pair<List<CallInfo>, Boolean>>()
    private val _oomaCallListLiveData = oomaCallListLiveData
    val showAudioPopupEvent = SingleLiveEvent<Unit>()

    private val _isCallConnectedLiveData = MutableLiveData<Boolean>()

    val isCallConnectedLiveData: LiveData<Boolean> = _isCallConnectedLiveData
    private val _isHoldLiveData = MutableLiveData<Boolean>()

    val isHoldLiveData: LiveData<Boolean> = _isHoldLiveData
    //endregion

    var avatar: Uri? = null
    private val sipKit: OomaSipKit = CoreKitHolder.coreKit.sipKit
    private var isCallMerged = false

    /**
     * The collectors must start here so no emission is missed before the screen observes.
     */
    init {
        subscribeEndCall()
        subscribeAudioRouteState()
        subscribeOomaCallList()
    }

    fun toggleAudio(currentAudioOutput: AudioOutput) {
        // With a Bluetooth headset, the output is chosen from a popup instead of being toggled.
        if (mediaPlayer.isBluetoothHeadsetConnected()) {
            showAudioPopupEvent.notify()
        } else {
            // The output flips between earpiece and speaker. Any other output gives null, so the
            // route is left unchanged.
            val audioOutput = when (currentAudioOutput) {
                AudioOutput.OUTPUT_PHONE -> {
                    AudioOutput.OUTPUT_SPEAKER
                }

                AudioOutput.OUTPUT_SPEAKER -> {
                    AudioOutput.OUTPUT_PHONE
                }

                else -> null
            }
            audioOutput?.let {
                sipKit.setAudioRoute(getAudioRouteByAudioOutput(it))
            }
        }
    }

    fun selectAudio(audioState: AudioState) {
        // The state is converted to an output first, so Bluetooth still falls back to the earpiece
        // if no headset is connected.
        sipKit.setAudioRoute(getAudioRouteByAudioOutput(audioState.toAudioOutput()))
    }

    /**
     * The wired-or-earpiece route and any other unlisted route show as PHONE.
     */
    private fun mapToAudioState(audioRoute: CallAudioRoute): AudioState = when (audioRoute) {
        CallAudioRoute.ROUTE_SPEAKER -> AudioState.SPEAKER
        CallAudioRoute.ROUTE_BLUETOOTH -> AudioState.BLUETOOTH
        else -> AudioState.PHONE
    }

    fun endCall() {
        sipKit.endCurrentCall()
    }

    fun holdUnHoldCall() {
        // A null hold value counts as not held, so the first press holds the call.
        if (!(_isHoldLiveData.value ?: false)) {
            sipKit.holdCurrentCall()
        } else {
            sipKit.unHoldCurrentCall()
        }
    }

    fun muteUnMuteCall(shouldMute: Boolean) {
        if (shouldMute) {
            sipKit.muteCall()
        } else {
            sipKit.unMuteCall()
        }
    }

    private fun subscribeEndCall() {
        viewModelScope.launch {
            sipKit.endCallFlow.collect {
                _callEndLiveData.postValue(Unit)
            }
        }
    }

    private fun subscribeAudioRouteState() {
        viewModelScope.launch {
            // Setting value directly relies on viewModelScope running on the main thread.
            sipKit.audioRouteFlow.collect { audioRoute ->
                _audioStateLiveData.value = mapToAudioState(audioRoute)
            }
        }
    }

    private fun getAudioRouteByAudioOutput(audioOutput: AudioOutput) = when (audioOutput) {
        AudioOutput.OUTPUT_PHONE, AudioOutput.OUTPUT_WIRE_HEADSET -> {
            CallAudioRoute.ROUTE_WIRED_OR_EARPIECE
        }

        AudioOutput.OUTPUT_SPEAKER -> {
            CallAudioRoute.ROUTE_SPEAKER
        }

        // With NONE or BLUETOOTH_HEADSET and no headset connected, the route falls back to wired
        // or earpiece.
        AudioOutput.OUTPUT_NONE, AudioOutput.OUTPUT_BLUETOOTH_HEADSET -> {
            if (mediaPlayer.isBluetoothHeadsetConnected()) {
                CallAudioRoute.ROUTE_BLUETOOTH
            } else {
                CallAudioRoute.ROUTE_WIRED_OR_EARPIECE
            }
        }
    }

    private fun subscribeOomaCallList() {
        viewModelScope.launch {
            sipKit.oomaCallListFlow.collect {
                // An empty list posts nothing, so the screen keeps its last call data.
                if (it.isEmpty()) return@collect
                _oomaCallListLiveData.postValue(Pair(updateContactInOomaCallList(it), isCallMerged))
                // Only the first call decides the connected and hold flags, even when several
                // calls exist.
                _isCallConnectedLiveData.postValue(it[0].callState == CallState.CONNECTED)
                _isHoldLiveData.postValue(it[0].holdState == HoldState.HOLD)
            }
        }
    }

    /**
     * Mutates each CallInfo in place, setting its contact from the normalized number and its
     * display number, then keeps only connected or outgoing calls. For example, a ringing incoming
     * call is enriched but dropped from the result.
     */
    private suspend fun updateContactInOomaCallList(callInfoList: List<CallInfo>): List<CallInfo> {
        coroutineScope {
            callInfoList.forEach { callInfo ->
                callInfo.contact = contactsInteractor.getContactByNumber(
                    FormatPhoneNumberUtils.getNormalizedNumber(callInfo.remoteNumber)
                )
                callInfo.formattedNumber =
                    FormatPhoneNumberUtils.formatPhoneNumber(callInfo.remoteNumber)
            }
        }
        return callInfoList.filter {
            it.callState == com.dortevik.oomakitwrapper.sipkit.CallState.CONNECTED || it.callType == com.dortevik.oomakitwrapper.sipkit.CallType.OUTGOING
        }
    }

    fun swapCalls() {
        sipKit.swapCalls()
    }

    fun mergeCall() {
        // The flag is set before merging so the next call-list emission carries true.
        isCallMerged = true
        sipKit.mergeCall()
    }

    fun sendDTMF(dtmf: String) {
        sipKit.sendDtmf(dtmf)
    }

    fun answerCall(callId: String) {
        sipKit.answerCall(callId)
    }
}
