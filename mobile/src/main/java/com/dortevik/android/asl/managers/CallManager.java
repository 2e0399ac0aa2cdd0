/*
 * Connects SIP calls to the Android telecom framework through a PhoneAccountHandle registered for
 * the current account. start and makeCall each register the handle lazily and try to route the
 * call through the connection-service helper. They fall back to the inherited SIP path, or to a
 * cellular bridge number, when the helper declines or the calling mode is not VOIP. The SIP
 * lifecycle callbacks (ringing, started, confirmed, disconnected) are copied onto the helper's
 * current CallConnection. A bridge-number lookup runs as a background web job, and its result is
 * saved to preferences and posted on the EventBus.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.net.Uri;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;

import com.dortevik.android.asl.events.CellularBridgeNumberReceivedEvent;
import com.dortevik.android.asl.events.MultipleCallAttemptEvent;
import com.dortevik.android.asl.events.SipIsNotAvailableEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.sip.CallConnection;
import com.dortevik.android.asl.sip.IConnectionServiceHelper;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

class CallManager extends AbsCallManager {
    private static final String GET_BRIDGE_NUMBER_JOB_TAG = "get_bridge_number_job_tag";
    /**
     * Stays null until registerAccountHandle runs with a non-null account, and onCleared resets
     * it. Because of this, start and makeCall re-register the handle for whichever account is
     * current at that moment.
     */
    private PhoneAccountHandle mAccountHandle = null;

    CallManager(Context context) {
        super(context);
    }

    /**
     * A null account leaves the existing handle unchanged, so a later start or makeCall may still
     * see null and try again.
     */
    public void registerAccountHandle(AccountModel account) {
        if (account != null) {
            mAccountHandle = mConnectionServiceHelper.addAccountToTelecomManager(mContext, account);
        }
    }

    @Override
    public void start() {
        if (mAccountHandle == null) {
            registerAccountHandle(((IAccountManager) ServiceManager.getInstance().getManager(ACCOUNT_MANAGER)).getCurrentAccount());
        }
        // When the helper accepts the incoming call, the telecom framework takes over and the
        // inherited start is skipped. Only when placeIncomingCall returns false does the plain SIP
        // start run.
        if (mConnectionServiceHelper.placeIncomingCall(mContext, mAccountHandle)) {
            return;
        }
        super.start();
    }

    @Override
    public void onCallRinging() {
        // Each lifecycle callback is null-checked because no telecom connection may exist yet, for
        // example when the call never went through the helper.
        CallConnection callConnection = mConnectionServiceHelper.getCallConnection();
        if (callConnection != null)
            callConnection.setRinging();
    }

    @Override
    public void onCallStarted() {
        CallConnection callConnection = mConnectionServiceHelper.getCallConnection();
        if (callConnection != null)
            callConnection.setDialing();
    }

    @Override
    public void onCallConfirmed() {
        // The base handling runs first, and only then is the telecom connection marked active.
        super.onCallConfirmed();
        CallConnection callConnection = mConnectionServiceHelper.getCallConnection();
        if (callConnection != null)
            callConnection.setActive();
    }

    @Override
    public void setActiveCall(CallInfoContaiter ci) {
        // Do nothing
    }

    @Override
    public void onCallDisconnected() {
        super.onCallDisconnected();
        // The telecom call is ended with the LOCAL reason after the base class has done its own
        // disconnect handling.
        mConnectionServiceHelper.endConnectionServiceCall(IConnectionServiceHelper.DisconnectReason.LOCAL);
    }

    @Override
    public CallConnection getCallConnectionAndPerformOutgoingCall(String number, boolean isAnonymous) {
        CallConnection callConnection = mConnectionServiceHelper.getCallConnection();
        // Only the first request creates a connection. Later requests return the existing
        // connection without dialing again.
        if (callConnection == null) {
            ASLog.d("support_q: creating Outgoing call connection");
            callConnection = mConnectionServiceHelper.createNewCallConnection(mContext);
            callConnection.setInitializing();
            // The actual dial goes through processMakeCall, so the CELLULAR and SIP branches below
            // apply here as well.
            processMakeCall(number, isAnonymous);

            IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager(ACCOUNT_MANAGER);
            // The connection's address and caller display name come from the current account's
            // login and display name, not from the dialed number.
            callConnection.setAddress(Uri.fromParts(PhoneAccount.SCHEME_TEL, accountManager.getCurrentAccount().getLogin(), null), TelecomManager.PRESENTATION_ALLOWED);
            callConnection.setCallerDisplayName(accountManager.getCurrentAccount().getDisplayName(), TelecomManager.PRESENTATION_ALLOWED);
        }
        return callConnection;
    }

    @Override
    public CallConnection getCallConnectionAndConnectToIncomingCall() {
        CallConnection callConnection = mConnectionServiceHelper.getCallConnection();
        if (callConnection == null) {
            ASLog.d("support_q: creating Incoming call connection");
            callConnection = mConnectionServiceHelper.createNewCallConnection(mContext);
            callConnection.setInitializing();
            // This calls the inherited start directly instead of this class's override. It skips
            // the placeIncomingCall attempt, which would otherwise route the incoming call back
            // into the helper a second time.
            super.start();
            IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager(ACCOUNT_MANAGER);
            callConnection.setAddress(Uri.fromParts(PhoneAccount.SCHEME_TEL, accountManager.getCurrentAccount().getLogin(), null), TelecomManager.PRESENTATION_ALLOWED);
            callConnection.setCallerDisplayName(accountManager.getCurrentAccount().getDisplayName(), TelecomManager.PRESENTATION_ALLOWED);
        }
        return callConnection;
    }

    @Override
    public void setAudioRoute(int route) {
        mConnectionServiceHelper.setAudioRoute(route);
    }

    @Override
    public int getAudioRoute() {
        return mConnectionServiceHelper.getAudioRoute();
    }

    @Override
    public void makeCall(final String toNumber, final boolean isAnonymous) {
        // A second call attempt while one is active is not dialed. Instead, a
        // MultipleCallAttemptEvent is posted.
        if (isActiveOomaCall()) {
            getEventBus().post(new MultipleCallAttemptEvent());
            return;
        }

        if (mAccountHandle == null) {
            registerAccountHandle(((IAccountManager) ServiceManager.getInstance().getManager(ACCOUNT_MANAGER)).getCurrentAccount());
        }
        IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager(ACCOUNT_MANAGER);
        // Because of short-circuit evaluation, placeOutgoingCall is tried only in VOIP mode. In
        // any other mode, or when the helper returns false, the number is dialed directly through
        // processMakeCall.
        if (((IAccountPreferencesManager) ServiceManager.getInstance().getManager(ACCOUNT_PREFERENCES_MANAGER)).getCallingModeLocal() == CellularConfig.CallingPreference.VOIP &&
                mConnectionServiceHelper.placeOutgoingCall(mContext, mAccountHandle, accountManager.getCurrentAccount().getLogin(),
                        toNumber, isAnonymous)) {
            return;
        }
        processMakeCall(toNumber, isAnonymous);
    }

    private void processMakeCall(final String toNumber, final boolean isAnonymous) {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager(LOGGER_MANAGER);
        IAccountPreferencesManager preferencesManager = (IAccountPreferencesManager) ServiceManager.getInstance().getManager(ACCOUNT_PREFERENCES_MANAGER);
        loggerManager.logPowerSaveModeIfEnabled();
        // In CELLULAR mode no SIP call is made here. The call instead starts a web lookup for a
        // bridge number tied to this destination.
        if (preferencesManager.getCallingModeLocal() == CellularConfig.CallingPreference.CELLULAR) {
            getBridgeNumber(preferencesManager.getCellularConfigLocal(), toNumber);
        } else {
            execute(new Runnable() {
                @Override
                public void run() {
                    final EventBus eventBus = getEventBus();
                    final IPreferenceManager pm = (IPreferenceManager) ServiceManager.getInstance().getManager(PREFERENCE_MANAGER);
                    // Runs on the executor, not on the caller's thread. The dialed form has its
                    // separators stripped, for example "+1 (555) 010-2000" becomes "+15550102000".
                    // The saved last_called_number keeps the string exactly as it was passed in.
                    if (mService.makeCall(PhoneNumberUtils.stripSeparators(toNumber), isAnonymous)) {
                        pm.putString("last_called_number", toNumber);
                    } else {
                        eventBus.post(new SipIsNotAvailableEvent());
                    }
                }
            });
        }
    }

    private void getBridgeNumber(final CellularConfig config, final String destinationNumber) {
        final EventBus bus = getEventBus();
        final WebAPIManager webAPIManager = (WebAPIManager) ServiceManager.getInstance().getManager(WEB_API_MANAGER);
        // The job carries a fixed tag and is submitted through performJobWithReplacement, so every
        // bridge-number request shares the same identifier.
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    String formattedBridgeNumber;

                    @Override
                    public void onJobRun() {
                        try {
                            // The number returned by the web API is reformatted into its country
                            // form with a leading plus before it is stored in the field.
                            formattedBridgeNumber = PhoneNumberFormatter.getFormattedNumbers(webAPIManager.getBridgeNumberForOutgoingCellularCall(config, destinationNumber)).getCountryNumberWithPlus();
                            mResult.setSuccess(true);
                        } catch (NetworkException | IOException e) {
                            ASLog.e("Can't get bridge number from WebAPI.", e);
                            // On failure, formattedBridgeNumber stays null. onJobFinish still
                            // runs, so handleBridgeNumber gets null and the event carries a null
                            // number together with the I/O-error result.
                            mResult.setIoError(true);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        handleBridgeNumber(formattedBridgeNumber);
                        bus.post(new CellularBridgeNumberReceivedEvent(formattedBridgeNumber, mResult));
                    }
                })
                .tags(GET_BRIDGE_NUMBER_JOB_TAG)
                .build());
    }

    private void handleBridgeNumber(String bridgeNumber) {
        final String savedBridgeNumber = getLocalBridgeNumber();
        ContactsManager contactsManager = (ContactsManager) ServiceManager.getInstance().getManager(CONTACT_MANAGER);

        // The saved and the new bridge numbers are both given to the contacts manager. The new
        // number is persisted only when that call reports it created a contact, so the stored
        // value is otherwise left as it was.
        if (contactsManager.createNativeContactIfNeeded(savedBridgeNumber, bridgeNumber)) {
            saveBridgeNumber(bridgeNumber);
        }
    }

    private String getLocalBridgeNumber() {
        return ((IPreferenceManager) ServiceManager.getInstance().getManager(
                PREFERENCE_MANAGER)).getString("key_bridge_number", null);
    }

    private void saveBridgeNumber(final String savedBridgeNumber) {
        ((IPreferenceManager) ServiceManager.getInstance().getManager(
                PREFERENCE_MANAGER)).putString("key_bridge_number", savedBridgeNumber);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Clearing the handle makes the next start or makeCall register a fresh one for the
        // account that is current then.
        this.mAccountHandle = null;
    }
}
