/*
 * Adapts a CallManager to the ICallManager and PjSipPublisher interfaces under AbsManager. The
 * wrapper holds one CallManager built from its own context and keeps no call state of its own.
 * Most lifecycle, call-control, media-query, calling-mode and publishing calls go straight to that
 * instance. Their results, including null ones, come back unchanged, so behaviour and call-order
 * needs are those of the inner manager.
 */
package com.dortevik.android.asl.v2.call

import android.content.Context
import android.telecom.Connection

import com.birbit.android.jobqueue.JobManager
import com.dortevik.android.asl.managers.AbsManager
import com.dortevik.android.asl.managers.interfaces.ICallManager
import com.dortevik.android.asl.managers.interfaces.PjSipPublisher
import com.dortevik.android.asl.sip.SipService.Transport
import com.dortevik.android.asl.sip.models.CallInfoContaiter
import com.dortevik.android.jcc.AudioState
import com.dortevik.android.jcc.MediaInfo

class CallManagerV2Wrapper(context: Context) : AbsManager(context), ICallManager, PjSipPublisher {

    /**
     * This is the only delegate, created with the wrapper's context; every forwarded call below
     * works on this one instance.
     */
    private val callManagerV2 = CallManager(context)

    /**
     * Lifecycle calls pass straight through, so starting or stopping the wrapper starts or stops
     * the inner manager.
     */
    override fun start() {
        callManagerV2.start()
    }

    override fun restart() {
        callManagerV2.restart()
    }

    override fun stop() {
        callManagerV2.stop()
    }

    /**
     * A null JobManager is passed along as is; the wrapper adds no checks of its own.
     */
    override fun putJobManagerInstance(jobManager: JobManager?) {
        callManagerV2.putJobManagerInstance(jobManager)
    }

    /**
     * Transport and background-mode settings live only in the inner manager, so the getters below
     * read them back from there.
     */
    override fun changeTransport(transport: Transport) {
        callManagerV2.changeTransport(transport)
    }

    override fun setBackgroundModeEnabled(enabled: Boolean) {
        callManagerV2.setBackgroundModeEnabled(enabled)
    }

    override fun isBackgroundModeEnabled(): Boolean {
        return callManagerV2.isBackgroundModeEnabled()
    }

    override fun setMicrophoneMute(enabled: Boolean) {
        callManagerV2.setMicrophoneMute(enabled)
    }

    override fun isMicrophoneMute(): Boolean {
        return callManagerV2.isMicrophoneMute()
    }

    /**
     * Whether there is an active call comes from the inner manager; getActiveCall may return null
     * when there is none.
     */
    override fun hasActiveCall(): Boolean {
        return callManagerV2.hasActiveCall()
    }

    override fun getActiveCall(): CallInfoContaiter? {
        return callManagerV2.getActiveCall()
    }

    override fun isActiveGSMCall(): Boolean {
        return callManagerV2.isActiveGSMCall()
    }

    override fun isActiveOomaCall(): Boolean {
        return callManagerV2.isActiveOomaCall()
    }

    /**
     * The last call and media snapshots are nullable and returned as the inner manager gives them.
     */
    override fun getLastCallInfo(): CallInfoContaiter? {
        return callManagerV2.getLastCallInfo()
    }

    override fun getLastMediaState(): MediaInfo? {
        return callManagerV2.getLastMediaState()
    }

    override fun hold() {
        callManagerV2.hold()
    }

    override fun unhold() {
        callManagerV2.unhold()
    }

    /**
     * The key code is forwarded without checks or mapping.
     */
    override fun sendDtmf(keyCode: Int) {
       callManagerV2.sendDtmf(keyCode)
    }

    override fun getRemoteDtmf(): String {
        return callManagerV2.getRemoteDtmf()
    }

    override fun getCallIncomingPacketLoss(): String {
        return callManagerV2.getCallIncomingPacketLoss()
    }

    /**
     * Confirm and disconnect notifications are passed on so that the inner manager can update its
     * own call state.
     */
    override fun onCallConfirmed() {
        callManagerV2.onCallConfirmed()
    }

    override fun onCallDisconnected() {
        callManagerV2.onCallDisconnected()
    }

    /**
     * Call setup, answer, decline and hang-up go to the same instance that tracks the active call.
     */
    override fun makeCall(number: String, isAnonymous: Boolean) {
        callManagerV2.makeCall(number, isAnonymous)
    }

    override fun pickUp() {
        callManagerV2.pickUp()
    }

    override fun decline() {
        callManagerV2.decline()
    }

    /**
     * The Boolean result comes from the inner manager without change.
     */
    override fun hangUp(): Boolean {
        return callManagerV2.hangUp()
    }

    override fun getCurrentCodecName(): String {
        return callManagerV2.getCurrentCodecName()
    }

    override fun getCallConnectionAndPerformOutgoingCall(number: String, isAnonymous: Boolean): Connection {
        TODO("Not yet implemented")
    }

    override fun getCallConnectionAndConnectToIncomingCall(): Connection {
        TODO("Not yet implemented")
    }

    override fun setAudioRoute(state: Int) {
        TODO("Not yet implemented")
    }

    override fun getAudioRoute(): Int {
        TODO("Not yet implemented")
    }

    override fun getActiveCall2(): CallInfoContaiter {
        TODO("Not yet implemented")
    }

    override fun isOnHold(): Boolean {
        TODO("Not yet implemented")
    }

    override fun setActiveCall(callInfocontainer: CallInfoContaiter) {
    }

    /**
     * The PjSipPublisher side is delegated too, so audio quality and call-recording state reach
     * the same manager.
     */
    override fun publishAudioQuality(audioState: AudioState) {
        callManagerV2.publishAudioQuality(audioState)
    }

    override fun getSessionStatistics(): String {
        return callManagerV2.getSessionStatistics()
    }

    /**
     * The three calling-mode queries are answered by the inner manager.
     */
    override fun isInboundAndOutboundMode(): Boolean {
        return callManagerV2.isInboundAndOutboundMode()
    }

    override fun isInboundCallingMode(): Boolean {
        return callManagerV2.isInboundCallingMode()
    }

    override fun isOutboundCallingMode(): Boolean {
        return callManagerV2.isOutboundCallingMode()
    }

    override fun publishCallRecordingState(isEnabled: Boolean) {
        callManagerV2.publishCallRecordingState(isEnabled)
    }
}
