/*
 * Runs account changes (password update, Premier trial activation, calling-mode and T&C update) as
 * tagged web-API worker jobs. In each job, onJobRun reads the current account and calls the web
 * API. Only when that call returns without an exception does it write the new values into the
 * local AccountModel, save it and mark the job's result successful. A network error leaves the
 * result unsuccessful, and an I/O error also flags it as an I/O error. onJobFinish then posts that
 * result on the event bus. SIP authentication failures feed back into the password job, which
 * sends the stored password again.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.events.AccLvlUpdEvent;
import com.dortevik.android.asl.events.AccPwdUpdEvent;
import com.dortevik.android.asl.events.AccTermsUpdEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.jcc.types.CLTypes;

import java.io.IOException;

class AccountManager extends AbsAccountManager {
    /**
     * Tag passed to tags() on every trial activation job.
     */
    private static final String TRIAL_ACTIVATE_JOB_TAG = "trial_activate_tag";

    AccountManager(Context context) {
        super(context);
    }

    @Override
    public void updatePassword(final String newPassword, final boolean forceTokenUpdate) {
        performJobWithReplacement(
                WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
                    // Copy of forceTokenUpdate, carried into the finish event so it records
                    // whether a token refresh was requested.
                    boolean isForce = forceTokenUpdate;

                    @Override
                    public void onJobRun() {
                        ServiceManager sm = ServiceManager.getInstance();
                        WebAPIManager webApiManager = (WebAPIManager) sm.getManager("web_api");
                        ILoggerManager loggerManager = (ILoggerManager)sm.getManager("logger");

                        // Without a current account nothing is sent and the result stays
                        // unsuccessful.
                        if (getCurrentAccount() == null) return;

                        try {
                            // Forced updates refresh the token before the password call, which is
                            // how the SIP-auth retry from onSipRegistrationResult calls this.
                            if (forceTokenUpdate) {
                                updateToken();
                            }
                            webApiManager.updatePassword(newPassword);
                            // The account is read again after the network call and written only if
                            // it is still present and active. A password change for an account
                            // that disappeared or became inactive during the request is therefore
                            // not stored locally.
                            AccountModel am = getCurrentAccount();
                            if (am != null && am.isActive()) {
                                am.setPassword(newPassword);
                                // The same new value becomes both the web password and the SIP
                                // password, and both are saved together through
                                // updateAccountFullCredentials.
                                am.setSipPassword(newPassword);
                                updateAccountFullCredentials(am);
                                ASLog.d("Password is updated");
                                mResult.setSuccess(true);
                                loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PROFILE_PASSWORD, CLTypes.GaAction.GA_PROFILE_CHANGED);
                            }
                        } catch (NetworkException e) {
                            ASLog.e("Network error occurred during password update procedure.", e);
                            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PROFILE_PASSWORD, CLTypes.GaAction.GA_PROFILE_FAILED);
                        } catch (IOException e) {
                            ASLog.e("Connection error occurred during password update procedure.", e);
                            mResult.setIoError(true);
                            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PROFILE_PASSWORD, CLTypes.GaAction.GA_PROFILE_FAILED);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        getEventBus().post(new AccPwdUpdEvent(mResult, isForce));
                    }
                }).tags("password_update_tag").build());
    }

    @Override
    protected void onSipRegistrationResult(int statusCode) {
        // 401 and 407 are the SIP authentication challenges (Unauthorized and Proxy Authentication
        // Required). Every other status code is ignored here.
        if (statusCode == 401 || statusCode == 407) {
            // While mUpdatePasswordRetryCounter is below 5, the stored full-credential password is
            // sent again with forceTokenUpdate true. From 5 on, the silent update is given up
            // through onSilentPasswordUpdateFailed.
            if (mUpdatePasswordRetryCounter < 5) {
                AccountModel am = getCurrentAccountFullCredentials();
                // With no stored full credentials no retry is started, and the failure handler is
                // not called either.
                if (am != null) {
                    isPasswordUpdateRequested = true;
                    updatePassword(am.getPassword(), true);
                }
            } else {
                onSilentPasswordUpdateFailed();
            }
        }
    }

    /**
     * Activates a Premier trial period.
     */
    @Override
    public void activateTrialPremier() {

        performJobWithReplacement(
                WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {

                    @Override
                    public void onJobRun() {

                        ServiceManager sm = ServiceManager.getInstance();
                        WebAPIManager webApiManager = (WebAPIManager) sm.getManager("web_api");
                        AccountModel am = getCurrentAccount();

                        if (am == null) return;

                        try {
                            // The server gets the current level. The local level is switched to
                            // "Premier" only after this returns without an exception, so on
                            // failure the stored account keeps its old level.
                            webApiManager.setTrialPremierLevel(am.getLevel());
                            am.setLevel("Premier");
                            updateAccount(am);
                            mResult.setSuccess(true);
                        } catch (NetworkException e) {
                            ASLog.e("Network error occurred during account level update procedure.", e);
                        } catch (IOException e) {
                            ASLog.e("Connection error occurred during account level update procedure.", e);
                            mResult.setIoError(true);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        getEventBus().post(new AccLvlUpdEvent(mResult));
                    }
                }).tags(TRIAL_ACTIVATE_JOB_TAG).build());
    }

    /**
     * Updates account calling mode.
     * Will make the appropriate T&C acceptance as well.
     * @param callMode - the new mode to set.
     */
    @Override
    public void updateCallingMode(final AccountModel.CallMode callMode) {

        performJobWithReplacement(
                WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {

                    @Override
                    public void onJobRun() {

                        ServiceManager sm = ServiceManager.getInstance();
                        WebAPIManager webApiManager = (WebAPIManager) sm.getManager("web_api");

                        AccountModel am = getCurrentAccount();

                        if (am == null) return;

                        // Mode to flags: INBOUND_AND_OUTBOUND gives both true, OUTBOUND gives only
                        // outbound, INBOUND gives only inbound, and any other mode gives both
                        // false.
                        final boolean outboundAccepted = callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND || callMode == AccountModel.CallMode.OUTBOUND;
                        final boolean inboundAccepted = callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND || callMode == AccountModel.CallMode.INBOUND;

                        try {
                            // The server is told both acceptances first. The local calling mode
                            // and flags change only if that call succeeds.
                            webApiManager.setCallingModeAndTCAcceptance(inboundAccepted, outboundAccepted);
                            am.setCallingMode(callMode);

                            // Acceptance flags are only ever set to true here, never cleared. For
                            // example, switching from INBOUND_AND_OUTBOUND to INBOUND keeps the
                            // earlier outbound and 911 acceptance in the local model.
                            if (outboundAccepted) {
                                // Set both outbound and 911 acceptance fields to true
                                am.setOutboundAccepted(true);
                                am.set911Accepted(true);
                            }

                            if (inboundAccepted) {
                                am.setInboundAccepted(true);
                            }

                            updateAccount(am);
                            mResult.setSuccess(true);
                        } catch (NetworkException e) {
                            ASLog.e("Network error occurred during T&C update procedure.", e);
                        } catch (IOException e) {
                            ASLog.e("Connection error occurred during T&C update procedure.", e);
                            mResult.setIoError(true);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        getEventBus().post(new AccTermsUpdEvent(mResult));
                    }
                }).tags("calling_mode_update_tag").build());
    }
}
