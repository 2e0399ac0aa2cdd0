/*
 * Operations a call helper provides: placing incoming and outgoing calls for a PhoneAccountHandle,
 * checking for an active GSM call, creating and returning the current CallConnection, routing
 * audio, ending a call and registering an account. ConnectionServiceHelperFactory picks the
 * implementation.
 */
package com.dortevik.android.asl.sip;

import android.content.Context;
import android.telecom.PhoneAccountHandle;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.models.AccountModel;

public interface IConnectionServiceHelper {

    /**
     * Reasons passed to endConnectionServiceCall to say how the call ended.
     */
    enum DisconnectReason {
        REJECTED,
        LOCAL,
    }

    boolean placeIncomingCall(Context context, PhoneAccountHandle accountHandle);

    boolean placeOutgoingCall(Context context, PhoneAccountHandle accountHandle, String number, String trueNumber, boolean isAnonymous);

    boolean isActiveGSMCall(Context context);

    CallConnection getCallConnection();

    CallConnection createNewCallConnection(Context context);

    void setAudioRoute(int audioRoute);

    int getAudioRoute();

    void endConnectionServiceCall(DisconnectReason local);

    PhoneAccountHandle addAccountToTelecomManager(Context context, @NonNull AccountModel accountModel);
}
