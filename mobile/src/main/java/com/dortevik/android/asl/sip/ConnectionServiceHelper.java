/*
 * Connects the app's SIP calls to Android Telecom. It registers a self-managed phone account keyed
 * by the SIP login, asks TelecomManager to start incoming and outgoing calls, and keeps the
 * current CallConnection that audio routing and hang-up work on. createNewCallConnection must run
 * before setAudioRoute, getAudioRoute or endConnectionServiceCall have any effect, and
 * endConnectionServiceCall clears it again.
 */
package com.dortevik.android.asl.sip;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.events.PermissionNotGrantedCallMissedEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PermissionsChecker;

/**
 * Telecom-backed helper for Android Q and later. It tracks at most one CallConnection at a time.
 */
class ConnectionServiceHelper implements IConnectionServiceHelper {

    /**
     * Key inside the outgoing-call extras bundle. It carries trueNumber separately from the number
     * placed in the tel URI.
     */
    public static final String OUTGOING_CALL_NUMBER = "call_number";
    public static final String IS_ANONYMOUS_CALL = "is_anonymous_call";

    /**
     * Set only by createNewCallConnection, which replaces any earlier one without disconnecting
     * it, and cleared only by endConnectionServiceCall. While null, setAudioRoute does nothing and
     * getAudioRoute returns -1.
     */
    private CallConnection mCallConnection;

    /**
     * Always returns true. It does so even when permissions are missing and only a missed-call
     * event is posted, and when an ongoing call suppresses the incoming one.
     */
    @Override
    public boolean placeIncomingCall(Context context, PhoneAccountHandle accountHandle) {
        if (!PermissionsChecker.isVoipCallMandatoryPermissionsGranted(context)) {
            ServiceManager.getInstance().getEventBus().post(new PermissionNotGrantedCallMissedEvent());
        } else {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // While any call is in progress, a new incoming call is not reported to Telecom.
            if (!telecomManager.isInCall()) {
                // No extras are passed, so the incoming-call request carries only the account
                // handle.
                telecomManager.addNewIncomingCall(accountHandle, null);
            }
        }
        return true;
    }

    @Override
    public boolean placeOutgoingCall(Context context, PhoneAccountHandle accountHandle, String number, String trueNumber, boolean isAnonymous) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        Bundle extras = new Bundle();
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accountHandle);
        // Telecom hands the bundle stored under EXTRA_OUTGOING_CALL_EXTRAS on to the connection
        // service's outgoing request, which is how trueNumber and the anonymous flag reach it.
        Bundle arrayExtras = new Bundle();
        arrayExtras.putString(OUTGOING_CALL_NUMBER, trueNumber);
        arrayExtras.putBoolean(IS_ANONYMOUS_CALL, isAnonymous);
        extras.putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, arrayExtras);
        // The dialed URI is built from number, not trueNumber, so the two can differ and both
        // still arrive.
        telecomManager.placeCall(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null), extras);
        return true;
    }

    @Override
    public boolean isActiveGSMCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        ASLog.d("support_q:ConnectionServiceHelper.isActiveGSMCall()  = " + telecomManager.isInManagedCall());
        // isInManagedCall counts calls through managed accounts, such as a cellular call.
        // Self-managed calls from this app's own account do not make it true.
        return telecomManager.isInManagedCall();
    }

    @Override
    public CallConnection getCallConnection() {
        return mCallConnection;
    }

    @Override
    public CallConnection createNewCallConnection(Context context) {
        mCallConnection = new CallConnection(context);
        return mCallConnection;
    }

    @Override
    public void setAudioRoute(int audioRoute) {
        if (null != mCallConnection) {
            mCallConnection.setAudioRoute(audioRoute);
        }
    }

    @Override
    public int getAudioRoute() {
        // Stays -1 when there is no connection or Telecom has not reported an audio state yet.
        int audioRoute = -1;
        if (mCallConnection != null) {
            final CallAudioState callAudioState = mCallConnection.getCallAudioState();
            if (callAudioState != null) {
                audioRoute = callAudioState.getRoute();
            }
        }

        return audioRoute;
    }

    @Override
    public void endConnectionServiceCall(DisconnectReason reason) {
        DisconnectCause disconnectCause;
        // REJECTED maps to DisconnectCause.REJECTED and LOCAL maps to LOCAL. Any other reason maps
        // to UNKNOWN.
        switch (reason) {
            case REJECTED:
                disconnectCause = new DisconnectCause(DisconnectCause.REJECTED);
                break;
            case LOCAL:
                disconnectCause = new DisconnectCause(DisconnectCause.LOCAL);
                break;
            default:
                disconnectCause = new DisconnectCause(DisconnectCause.UNKNOWN);
                break;
        }
        // With no connection the computed cause is dropped, so calling this again after a hang-up
        // does nothing.
        if (null != mCallConnection) {
            mCallConnection.setDisconnected(disconnectCause);
            // The cause is reported to Telecom first, then the connection is released. Nulling the
            // field makes later audio calls no-ops.
            mCallConnection.destroy();
            mCallConnection = null;
        }
    }

    @Override
    public PhoneAccountHandle addAccountToTelecomManager(Context context, @NonNull AccountModel account) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        String sipAddressPlain = account.getSipLogin();
        ComponentName cn = new ComponentName(context, OomaConnectionService.class);
        // The handle id is the SIP login, so registering the same login again produces an equal
        // handle and updates the existing registration.
        PhoneAccountHandle handle = new PhoneAccountHandle(cn, sipAddressPlain);
        PhoneAccount.Builder builder = new PhoneAccount.Builder(handle, account.getDisplayName());
        // A self-managed account means the app supplies its own call UI and its calls are kept
        // apart from the system's managed calls.
        builder.setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED);
        PhoneAccount phoneAccount = builder.build();
        telecomManager.registerPhoneAccount(phoneAccount);
        return handle;
    }
}
