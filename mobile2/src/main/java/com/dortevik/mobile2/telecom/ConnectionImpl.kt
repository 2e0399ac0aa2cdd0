/*
 * Represents one self-managed VoIP call to Android Telecom and relays each framework callback to
 * the ConnectionListener, tagged with callId. Callbacks that change state update this Connection
 * first and notify the listener afterwards. Disconnect and abort also destroy the Connection once
 * the listener has been told.
 */
package com.dortevik.mobile2.telecom

import android.telecom.CallAudioState
import android.telecom.Connection
import android.telecom.DisconnectCause
import com.dortevik.oomakitwrapper.sipkit.ConnectionListener
import com.dortevik.oomakitwrapper.sipkit.DisconnectType

class ConnectionImpl(
    private val callId: String,
    private val number: String,
    private val listener: ConnectionListener
) : Connection() {

    init {
        // Self-managed means the app shows its own call UI instead of the system dialer's.
        connectionProperties = connectionProperties or PROPERTY_SELF_MANAGED

        connectionCapabilities =
            connectionCapabilities or CAPABILITY_SUPPORT_HOLD or CAPABILITY_HOLD

        audioModeIsVoip = true
    }

    override fun onShowIncomingCallUi() {
        listener.onShowIncomingCallUi(callId, number)
    }

    override fun onAnswer() {
        setActive()
        listener.onAnswer(callId)
    }

    override fun onReject() {
        // Rejecting only notifies the listener; the Connection's state is not changed here.
        listener.onDisconnect(callId, DisconnectType.REJECT)
    }

    /**
     * destroy comes last so that the disconnected state is set and reported before the connection
     * is released.
     */
    override fun onDisconnect() {
        setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
        listener.onDisconnect(callId, DisconnectType.DISCONNECT)
        destroy()
    }

    override fun onAbort() {
        // An aborted call is reported to the listener as REJECT, while Telecom sees the CANCELED
        // cause.
        setDisconnected(DisconnectCause(DisconnectCause.CANCELED))
        listener.onDisconnect(callId, DisconnectType.REJECT)
        destroy()
    }

    override fun onHold() {
        setOnHold()
        listener.onHold(callId)
    }

    override fun onUnhold() {
        setActive()
        listener.onUnhold(callId)
    }

    override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
    }

    override fun onCallAudioStateChanged(state: CallAudioState?) {
        super.onCallAudioStateChanged(state)
        listener.onCallAudioStateChanged(callId, state)
    }
}
