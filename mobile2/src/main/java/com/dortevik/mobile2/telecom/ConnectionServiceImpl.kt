/*
 * Telecom calls this service to build Connections for outgoing and incoming calls. It reads the
 * call details from the request extras and passes construction to sipKit. Requests missing
 * required extras get sipKit.failedConnection instead of a live call.
 */
package com.dortevik.mobile2.telecom

import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import com.dortevik.mobile2.CoreKitHolder

class ConnectionServiceImpl : ConnectionService() {

    private val sipKit = CoreKitHolder.coreKit.sipKit

    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest
    ): Connection {
        // Outgoing calls need only call_number; nothing else is read from the extras.
        val callNumber = request.extras.getString("call_number")
        return if (callNumber != null) sipKit.performOutgoingCall(callNumber) else sipKit.failedConnection
    }

    override fun onCreateOutgoingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ) {
        sipKit.failedConnection
    }

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest
    ): Connection{
        val callNumber = request.extras.getString("call_number")
        val callName = request.extras.getString("call_name")
        val callId = request.extras.getString("call_id")
        // Both the number and the id are required, while call_name is passed through and may be
        // null.
        return if (callNumber != null && callId != null) {
            sipKit.connectToIncomingCall(callName, callNumber, callId)
        } else {
            sipKit.failedConnection
        }
    }

    override fun onCreateIncomingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ) {
        sipKit.failedConnection
    }

}
