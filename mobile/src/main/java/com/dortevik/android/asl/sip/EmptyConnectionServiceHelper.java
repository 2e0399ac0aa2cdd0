/*
 * IConnectionServiceHelper returned by the factory below Android Q. Both call-placement methods
 * report false, the connection and account methods return null, audio routing does nothing and
 * reports -1, and isActiveGSMCall is the only method that queries the system.
 */
package com.dortevik.android.asl.sip;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.models.AccountModel;

class EmptyConnectionServiceHelper implements IConnectionServiceHelper {

    @Override
    public boolean placeIncomingCall(Context context, PhoneAccountHandle accountHandle) {
        return false;
    }

    @Override
    public boolean placeOutgoingCall(Context context, PhoneAccountHandle accountHandle, String number, String trueNumber, boolean isAnonymous) {
        return false;
    }

    @Override
    public boolean isActiveGSMCall(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both count as an active call; only the idle state returns false.
        return telMgr.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public CallConnection getCallConnection() {
        // Callers must handle null here, since no connection is ever created in this helper.
        return null;
    }

    @Override
    public CallConnection createNewCallConnection(Context context) {
        return null;
    }

    @Override
    public void setAudioRoute(int audioRoute) {

    }

    @Override
    public int getAudioRoute() {
        // -1 is returned in place of a real route, because setAudioRoute stores nothing.
        return -1;
    }

    @Override
    public void endConnectionServiceCall(DisconnectReason reason) {

    }

    @Override
    public PhoneAccountHandle addAccountToTelecomManager(Context context, @NonNull AccountModel account) {
        return null;
    }
}
