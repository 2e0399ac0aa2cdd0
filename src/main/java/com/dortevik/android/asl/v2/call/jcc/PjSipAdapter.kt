/*
 * Declares the call-control surface the app uses: starting and stopping the call stack for a
 * transport and network status; placing, answering, holding, muting, transferring and ending
 * calls; sending DTMF; and reading call state, media state, codec, packet loss and statistics. In
 * PjSipAdapterImpl, setConfiguration is where CallManagerWrapper is initialised with its listener,
 * while start only starts it.
 */
package com.dortevik.android.asl.v2.call.jcc

import com.dortevik.android.asl.sip.models.CallInfoContaiter
import com.dortevik.android.jcc.CallInfo
import com.dortevik.android.jcc.CallManagerWrapper
import com.dortevik.android.jcc.Config
import com.dortevik.android.jcc.MediaInfo
import com.dortevik.jcc.types.CLTypes

interface PjSipAdapter {
    fun getRemoteDtmf(): String
    fun getCallIncomingPacketLoss(): Double
    fun getCurrentCodecName(): String
    fun getCallStatistics(): String
    fun getLastMediaState(): MediaInfo?
    fun isStarted(): Boolean
    fun getCallState(): CallInfoContaiter
    fun getLastCallInfo(): CallInfoContaiter?
    fun getLastCallState(): CallInfo
    /**
     * In PjSipAdapterImpl, this pushes a synthetic disconnected CallInfo through the listener
     * unless the last known state is already disconnected.
     */
    fun generateFakeDisconnectedState()
    fun setConfiguration(configuration: Config)
    fun getConfiguration(): Config?
    fun start(transport: CallManagerWrapper.Transport, networkStatus: CLTypes.NetworkStatus)
    fun makeCall(number: String, anonymous: Boolean)
    fun hangUp(isDecline: Boolean)
    fun answer()
    fun stop()
    fun hold()
    fun unhold()
    fun hasActiveCall(): Boolean
    fun mute(shouldMute: Boolean)
    fun setSoundDeviceEnabled(enabled: Boolean)
    fun sendDtmf(keyCode: Int)
    fun transferToExtension(number: String)
    fun changeTransport(transport: CallManagerWrapper.Transport)
    fun onNetworkChanged(networkStatus: CLTypes.NetworkStatus)
    fun isRegistered(): Boolean

}
