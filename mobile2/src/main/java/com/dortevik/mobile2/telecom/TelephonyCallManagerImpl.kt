/*
 * Implements the sip kit's TelephonyCallManager on Android telecom. Placing an incoming or
 * outgoing call registers a self-managed PhoneAccount whose handle points at
 * ConnectionServiceImpl, then hands the call to TelecomManager with its number, and for incoming
 * calls also its id and name, in the extras. createNewCallConnection builds the ConnectionImpl for
 * a call and keeps it by callId in a concurrent map. Hold, audio route, state and endCall look the
 * connection up there and do nothing for an unknown id, and endCall removes the entry, so later
 * calls for that id have no effect.
 */
package com.dortevik.mobile2.telecom

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telecom.CallAudioState
import android.telecom.Connection
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import com.dortevik.oomakitwrapper.sipkit.AccountData
import com.dortevik.oomakitwrapper.sipkit.CALL_ID
import com.dortevik.oomakitwrapper.sipkit.CALL_NAME
import com.dortevik.oomakitwrapper.sipkit.CALL_NUMBER
import com.dortevik.oomakitwrapper.sipkit.CallAudioRoute
import com.dortevik.oomakitwrapper.sipkit.CallConnectionState
import com.dortevik.oomakitwrapper.sipkit.ConnectionListener
import com.dortevik.oomakitwrapper.sipkit.EndCallReason
import com.dortevik.oomakitwrapper.sipkit.TelephonyCallManager
import com.dortevik.oomakitwrapper.sipkit.account.AccountManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The sip kit's bridge to Android telecom: a self-managed PhoneAccount served by
 * ConnectionServiceImpl, calls placed and announced through TelecomManager, and the ConnectionImpl
 * of each call kept by its callId.
 */
class TelephonyCallManagerImpl(
    private val context: Context,
    private val accountManager: AccountManager
) : TelephonyCallManager {

    /**
     * Fetched once at construction from the context passed in.
     */
    private val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    /**
     * Shared by every method that acts on a call; being a ConcurrentHashMap, it can be read and
     * changed from several threads without outside locking.
     */
    private val connections = ConcurrentHashMap<String, Connection>()

    override fun prepareAccount(): AccountData {
        val account = accountManager.getCurrentAccount()
        // Copies the login, sip login and display name of whichever account is current at the time
        // of the call.
        return AccountData(account.login, account.sipLogin, account.displayName)
    }

    private fun registerPhoneAccount(): PhoneAccountHandle {
        val account = prepareAccount()
        // The handle's id is the sip login, so a different current account gives a different
        // handle.
        val handle = PhoneAccountHandle(ComponentName(context, ConnectionServiceImpl::class.java), account.sipLogin)
        val phoneAccount = PhoneAccount.builder(handle, account.displayName)
            .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED)
            .build()
        // Called on every placed call; registering the same handle again updates the existing
        // account.
        telecomManager.registerPhoneAccount(phoneAccount)
        return handle
    }

    override fun createNewCallConnection(
        callId: String,
        number: String,
        connectionListener: ConnectionListener
    ): Connection {
        val connection = ConnectionImpl(callId, number, connectionListener)
        // The address is the number as a tel: URI, with presentation allowed.
        connection.setAddress(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null), TelecomManager.PRESENTATION_ALLOWED)
        // A second connection with the same callId replaces the first in the map.
        connections[callId] = connection
        return connection
    }

    override fun onHold(callId: String) {
        connections[callId]?.setOnHold()
    }

    override fun onUnhold() {
        // Takes no id: every connection in STATE_HOLDING is made active, so with two held calls
        // both resume.
        connections.values.filter { it.state == Connection.STATE_HOLDING }.forEach { it.setActive() }
    }

    override fun endCall(callId: String, endCallReason: EndCallReason) {
        val cause = when (endCallReason) {
            EndCallReason.REJECTED -> DisconnectCause.REJECTED
            EndCallReason.LOCAL -> DisconnectCause.LOCAL
            EndCallReason.REMOTE -> DisconnectCause.REMOTE
            EndCallReason.ERROR -> DisconnectCause.ERROR
        }
        // The entry is removed before the connection is disconnected and destroyed, so an id that
        // was never stored or is already ended does nothing.
        connections.remove(callId)?.let {
            it.setDisconnected(DisconnectCause(cause))
            it.destroy()
        }
    }

    override fun placeIncomingCall(remoteName: String?, remoteNumber: String, callId: String) {
        val extras = Bundle()
        extras.putParcelable(
            TelecomManager.EXTRA_INCOMING_CALL_ADDRESS,
            Uri.fromParts(PhoneAccount.SCHEME_TEL, remoteNumber, null)
        )
        extras.putString(CALL_ID, callId)
        extras.putString(CALL_NUMBER, remoteNumber)
        // remoteName may be null and is stored as such.
        extras.putString(CALL_NAME, remoteName)
        telecomManager.addNewIncomingCall(registerPhoneAccount(), extras)
    }

    override fun placeOutgoingCall(number: String) {
        val extras = Bundle()
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, registerPhoneAccount())
        // The number travels inside the outgoing call extras, which telecom hands to the
        // connection service's outgoing request.
        extras.putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, Bundle().apply { putString(CALL_NUMBER, number) })
        telecomManager.placeCall(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null), extras)
    }

    override fun createFailedCallConnection(): Connection =
        Connection.createFailedConnection(DisconnectCause(DisconnectCause.ERROR))

    override fun setAudioRoute(callId: String, audioRoute: CallAudioRoute) {
        val route = when (audioRoute) {
            CallAudioRoute.ROUTE_BLUETOOTH -> CallAudioState.ROUTE_BLUETOOTH
            CallAudioRoute.ROUTE_EARPIECE -> CallAudioState.ROUTE_EARPIECE
            CallAudioRoute.ROUTE_WIRED_HEADSET -> CallAudioState.ROUTE_WIRED_HEADSET
            CallAudioRoute.ROUTE_WIRED_OR_EARPIECE -> CallAudioState.ROUTE_WIRED_OR_EARPIECE
            CallAudioRoute.ROUTE_SPEAKER -> CallAudioState.ROUTE_SPEAKER
            // INVALID returns before any lookup, so the route is left unchanged.
            CallAudioRoute.INVALID -> return
        }
        connections[callId]?.setAudioRoute(route)
    }

    override fun setCallConnectionState(callId: String, state: CallConnectionState) {
        // An unknown callId leaves everything as it is.
        val connection = connections[callId] ?: return
        when (state) {
            CallConnectionState.DIALING -> connection.setDialing()
            CallConnectionState.RINGING -> connection.setRinging()
            CallConnectionState.ACTIVE -> connection.setActive()
            CallConnectionState.ON_HOLD -> connection.setOnHold()
        }
    }
}
