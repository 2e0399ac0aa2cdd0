/*
 * Connects Android telecom's connection requests to the call manager that ServiceManager returns
 * under the key "call". For outgoing requests, the number and anonymity flag come from the request
 * extras, and the call manager both builds the Connection and starts the call. Incoming requests
 * get a Connection tied to the incoming call. When telecom reports that a connection could not be
 * created, the outgoing case hangs up and the incoming case declines.
 */
package com.dortevik.android.asl.sip;

import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.utils.ASLog;

public class OomaConnectionService extends ConnectionService {

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        ASLog.d("support_q: OomaConnectionService:: onCreateOutgoingConnection");
        // Whoever places the call must put call_number and is_anonymous_call into these extras; a
        // missing boolean reads as false.
        final Bundle extras = request.getExtras();
        Connection callConnection = ((ICallManager) ServiceManager.getInstance().getManager("call"))
                .getCallConnectionAndPerformOutgoingCall(extras.getString("call_number"), extras.getBoolean("is_anonymous_call"));
        return callConnection;
    }

    @Override
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        ASLog.d("support_q: OomaConnectionService:: onCreateOutgoingConnectionFailed - decline");
        ((ICallManager) ServiceManager.getInstance().getManager("call")).hangUp();
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        ASLog.d("support_q: OomaConnectionService:: onCreateIncomingConnection");
        Connection callConnection = ((ICallManager) ServiceManager.getInstance().getManager("call"))
                .getCallConnectionAndConnectToIncomingCall();
        return callConnection;
    }

    @Override
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        ASLog.d("support_q: OomaConnectionService:: onCreateIncomingConnectionFailed - decline");
        ((ICallManager) ServiceManager.getInstance().getManager("call")).decline();
    }


}
