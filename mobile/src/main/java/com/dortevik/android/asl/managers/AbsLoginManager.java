/*
 * Runs sign-in, sign-out and password reset as background jobs and reports each outcome on the
 * event bus. login wraps the data in a Callable, and executeLoginJobFor runs loginInternal on a
 * network job. loginInternal authenticates through the web API manager, reuses or creates an
 * account, and lets the subclass fetch account data. On a 200 result it also deactivates the other
 * accounts and hands the account to AccountManager. mJobLoginId and mJobLogoutId are set when a
 * job is queued and cleared in its onJobFinish, so a second login or logout requested meanwhile is
 * dropped.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.events.LogoutEvent;
import com.dortevik.android.asl.events.PwdResetEvent;
import com.dortevik.android.asl.events.WebLoginEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.DialplanModel;
import com.dortevik.android.asl.models.LoginData;
import com.dortevik.android.asl.models.LoginResult;
import com.dortevik.android.asl.models.webapi.AuthenticateResult;
import com.dortevik.android.asl.network.exceptions.Network401Exception;
import com.dortevik.android.asl.network.exceptions.Network403Exception;
import com.dortevik.android.asl.network.exceptions.Network503Exception;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.GoogleApiHelper;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;

import java.io.IOException;
import java.util.concurrent.Callable;

abstract class AbsLoginManager extends AbsManager implements ILoginManager {
    private static final String RESET_PASSWORD_JOB_TAG = "reset_password_job_tag";
    /**
     * The single-instance key shared by every login job that executeLoginJobFor builds.
     */
    private static final String JOB_LOGIN_ID = AbsLoginManager.class.getSimpleName();
    /**
     * The preference key under which the app version is stored after each successful login.
     */
    static final String KEY_LOGIN_CLIENT_VERSION = AbsLoginManager.class.getCanonicalName() + ".KEY_LOGIN_CLIENT_VERSION";
    private static final String DISABLE_KAZOO_DEVICE = "disable_kazoo_device";

    /**
     * Non-empty from the moment a job is queued until its onJobFinish runs; isLoginInProgress and
     * isLogoutInProgress read these.
     */
    private String mJobLoginId = null;
    private String mJobLogoutId = null;


    /**
     * Called only when getExistingAccount finds no stored account for the credentials.
     */
    protected abstract AccountModel createNewAccount(LoginData loginData);

    /**
     * Its LoginResult decides the outcome of loginInternal: only a web auth code of 200 triggers
     * the follow-up steps.
     */
    protected abstract LoginResult updateAccountData(AccountModel account, String rawTenant) throws IOException, NetworkException;

    protected abstract void updateUserDataForAccount(LoginData loginData, AccountModel account);

    public AbsLoginManager(Context context) {
        super(context);
    }

    /**
     * Keeps digits only, e.g. "+1 (555) 010-0199" becomes "15550100199", the form used for the
     * first stored-account lookup.
     */
    static String getLoginNumberForExistingAccounts(String login) {
        return login.replaceAll("[^0-9]", "");
    }

    /**
     * Sends the number, extension and password to the web API manager; a null result makes
     * loginInternal return its initial 604 result.
     */
    private AuthenticateResult authenticateUser(LoginData loginData) throws IOException, NetworkException {
        AbsWebAPIManager webAPIManager = (AbsWebAPIManager) ServiceManager.getInstance()
                .getManager("web_api");
        return webAPIManager.authenticateUser(loginData.getNumber(), loginData.getExtension(), loginData.getPassword());
    }

    @Override
    public void login(final LoginData loginData) {
        // The data is already at hand, so the Callable just returns it, and push renewal is not
        // requested.
        executeLoginJobFor(new Callable<LoginData>() {
            @Override
            public LoginData call() {
                return loginData;
            }
        });
    }

    /**
     * Returns at once while another login job is pending. The Callable is invoked inside the job
     * rather than here, so the login data is produced on the worker thread. renewPush asks for the
     * push token registration to be refreshed after a 200 result.
     */
    void executeLoginJobFor(final Callable<LoginData> loginDataCallable, final boolean renewPush) {
        if (!TextUtils.isEmpty(mJobLoginId)) {
            return;
        }

        WorkerJob<LoginResult> job = WorkerJob.Builder.networkBuilder()
                .runnable(new JobRunnable() {
                    // Starts as code 604, and that value is posted when the Callable yields null
                    // and loginInternal never runs.
                    private LoginResult mLoginResult = new LoginResult("", 604);

                    @Override
                    public void onJobRun() {
                        LoginData loginData;
                        try {
                            loginData = loginDataCallable.call();
                        } catch (Exception e) {
                            ASLog.e("Unable to extract login data: " + e.getMessage());
                            // A failing Callable aborts the run with IllegalStateException instead
                            // of producing a result here.
                            throw new IllegalStateException(e);
                        }

                        if (loginData == null) {
                            return;
                        }

                        mLoginResult = loginInternal(loginData);
                    }

                    @Override
                    public void onJobFinish() {
                        // Cleared before the event is posted, so WebLoginEvent listeners already
                        // see isLoginInProgress as false.
                        mJobLoginId = null;
                        if (mLoginResult.getWebAuthCode() == 200) {
                            /** login is successful. Remove preference that should be invalidated
                             *  after successful relogin */
                            PreferencesManager preferencesManager = (PreferencesManager) ServiceManager.getInstance()
                                    .getManager("preference");
                            preferencesManager.removeKey("key_need_to_relogin");

                            /** login successful. Re-register push token if requested */
                            if (renewPush) {
                                IPushTokenManager pushTokenManager = (IPushTokenManager) ServiceManager.getInstance()
                                        .getManagerV2("push_token_v2");
                                try {
                                    pushTokenManager.updateTokenRegistration();
                                } catch (GoogleApiHelper.GoogleApiException e) {
                                    // Push-registration failures are only logged; they do not
                                    // change the posted login result.
                                    ASLog.e("Failed to register push after relogin - GoogleApiException");
                                }
                            }
                        }
                        // Posted for every finished run, success or failure.
                        getEventBus().post(new WebLoginEvent(mLoginResult));
                    }
                })
                .singleInstanceBy(JOB_LOGIN_ID)
                .build();

        // The id is stored before the job is queued, so the guard above rejects further calls as
        // soon as this method returns.
        mJobLoginId = job.getId();
        performJob(job);
    }

    void executeLoginJobFor(final Callable<LoginData> loginDataCallable) {
        executeLoginJobFor(loginDataCallable, false);
    }

    @Deprecated
    protected LoginResult loginInternal(LoginData loginData) {
        LoginResult loginResult = new LoginResult("", 604);
        AbsWebAPIManager webAPIManager = (AbsWebAPIManager) ServiceManager.getInstance()
                .getManager("web_api");

        // Points the web API at the server given in the login data before authenticating.
        webAPIManager.setEndpoint(loginData.getOomaUrl());
        try {
            AccountManager accountManager = (AccountManager) ServiceManager.getInstance()
                    .getManager("account");
            AuthenticateResult authenticateResult = authenticateUser(loginData);
            AccountModel accountModel = null;

            if (authenticateResult != null) {
                // A stored account is removed from AccountManager and the same model object is
                // refilled below; otherwise the subclass builds a new one.
                accountModel = getExistingAccount(loginData, authenticateResult.userName);

                if (accountModel == null) {
                    accountModel = createNewAccount(loginData);
                } else {
                    accountManager.removeAccount(accountModel);
                }
            } else {
                return loginResult;
            }

            // The stored login is the authenticated user name in COUNTRY format, not the number
            // the user typed.
            String login = PhoneNumberFormatter.getNumberInFormat(authenticateResult.userName,
                    AbsPhoneNumberFormatter.NumberFormat.COUNTRY);
            accountModel.setLogin(login);
            // An empty customerPk from the server is replaced with the fixed text "Tmp
            // customer_pk".
            String customerPk = TextUtils.isEmpty(authenticateResult.customerPk)
                    ? "Tmp customer_pk" : authenticateResult.customerPk;
            accountModel.setCustomerPk(customerPk);
            accountModel.setHost(loginData.getSipUrl());
            accountModel.setOomaUrl(loginData.getOomaUrl());
            accountModel.setPassword(loginData.getPassword());
            accountModel.setDisplayName(loginData.getNumber());
            accountModel.setAccountId(authenticateResult.accountId);
            accountModel.setOwnerId(authenticateResult.getOwnerId());

            loginResult = updateAccountData(accountModel, authenticateResult.tenant);

            // The follow-up steps run only on 200. Other stored accounts are deactivated before
            // the new one is handed to AccountManager, the client version is recorded under
            // KEY_LOGIN_CLIENT_VERSION, and the push token registration is cancelled.
            if (loginResult.getWebAuthCode() == 200) {
                /** logout from all other accounts */
                logoutAllAccounts();

                PreferencesManager preferencesManager = (PreferencesManager) ServiceManager.getInstance()
                        .getManager("preference");
                preferencesManager.putString(KEY_LOGIN_CLIENT_VERSION, SystemUtils.getVersion(getContext()));

                updateUserDataForAccount(loginData, accountModel);

                accountManager.onLoginAccountReady(accountModel);
                unregisterPushToken();
            }
        } catch (Network401Exception nEx) {
            ASLog.e("An error occurred during authorization procedure.", nEx);
            loginResult = new LoginResult(nEx.getMessage(), 401,
                    nEx.getErrorCode(), nEx.getErrorCause());
        } catch (Network403Exception nEx) {
            ASLog.e("An error occurred during authorization procedure.", nEx);
            loginResult = new LoginResult(nEx.getMessage(), 403,
                    nEx.getErrorCode(), nEx.getErrorCause());
        } catch (Network503Exception nEx) {
            ASLog.e("An error occurred during authorization procedure.", nEx);
            loginResult = new LoginResult(nEx.getMessage(), 503,
                    nEx.getErrorCode(), nEx.getErrorCause());
        } catch (NetworkException nEx) {
            ASLog.e("An error occurred during authorization procedure.", nEx);
            loginResult = new LoginResult(nEx.getMessage(), 603,
                    nEx.getErrorCode(), nEx.getErrorCause());
        } catch (IOException ioEx) {
            ASLog.e("An error occurred during authorization procedure.", ioEx);
            loginResult = new LoginResult(ioEx.getMessage(), 600);
        }

        return loginResult;
    }

    /**
     * Lookup order: first by the digits of the typed number plus the extension. Only if that
     * misses and the server returned a user name, it tries that name's digits formatted as
     * COUNTRY, with the same extension.
     */
    AccountModel getExistingAccount(LoginData loginData, String userName) {
        AccountManager accountManager = (AccountManager) ServiceManager.getInstance()
                .getManager("account");

        AccountModel accountModel = accountManager.getAccount(getLoginNumberForExistingAccounts(loginData.getNumber()),
                loginData.getExtension());

        if (accountModel == null && !TextUtils.isEmpty(userName)) {
            String spn = userName.replaceAll("[^0-9]", "");
            String loginNumber = PhoneNumberFormatter.getNumberInFormat(spn,
                    AbsPhoneNumberFormatter.NumberFormat.COUNTRY);
            accountModel = accountManager.getAccount(loginNumber, loginData.getExtension());
        }

        return accountModel;
    }

    boolean isUserNameSpn(String userName, String loginNumber) {
        return ContactUtils.compareNumbers(userName, loginNumber);
    }

    @Override
    public boolean isLoginInProgress() {
        return !TextUtils.isEmpty(mJobLoginId);
    }

    private boolean isLogoutInProgress() {
        return !TextUtils.isEmpty(mJobLogoutId);
    }

    @Override
    public boolean isUserSessionActive() {
        // True only when the current account is active, a web API token exists and no logout job
        // is pending.
        return isLoggedIn() && !isLogoutInProgress();
    }

    @Override
    public boolean isLoggedIn() {
        AccountManager accountManager = (AccountManager) ServiceManager.getInstance()
                .getManager("account");
        AccountModel current = accountManager.getCurrentAccount();

        boolean isLoggedIn = false;

        // Having no current account counts as not logged in.
        if (current != null) {
            isLoggedIn = current.isActive() && AbsWebAPIManager.isTokenExists();
        }

        return isLoggedIn;
    }

    @Override
    public final void resetPassword(final String phoneNumber, final String email) {
        // Queued with a tag and without the network builder; its result is posted as PwdResetEvent
        // whatever the outcome.
        WorkerJob<Boolean> job = new WorkerJob.Builder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        try {
                            AbsWebAPIManager webAPIManager = (AbsWebAPIManager) ServiceManager.
                                    getInstance().getManager("web_api");
                            webAPIManager.resetPassword(phoneNumber, email);
                            // Success is flagged only after the web call returns. A
                            // NetworkException leaves both success and ioError unset, while an
                            // IOException sets ioError.
                            mResult.setSuccess(true);
                        } catch (NetworkException e) {
                            ASLog.e("Netowrk error occured during password reset.", e);
                        } catch (IOException e) {
                            ASLog.e("Connection error occured during password reset.", e);
                            mResult.setIoError(true);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        getEventBus().post(new PwdResetEvent(mResult));
                    }

                })
                .tags(RESET_PASSWORD_JOB_TAG)
                .build();

        performJob(job);
    }

    @Override
    public void logout() {
        logout(LogoutType.NORMAL);
    }

    public void logout(final LogoutType type) {
        // Only one logout job runs at a time; a repeat request while one is pending is logged and
        // ignored.
        if (!TextUtils.isEmpty(mJobLogoutId)) {
            ASLog.d("Logout job is already running. Skipping new logout job...");
            return;
        }
        WorkerJob job = WorkerJob.Builder.networkBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        ServiceManager serviceManager = ServiceManager.getInstance();

                        // Subclass cleanup and push token cancellation run before any account
                        // state changes, for every logout type.
                        performJobBeforeLogout();
                        unregisterPushToken();

                        // NORMAL and AUTO deactivate only the current account, EMERGENCY deletes
                        // every stored AccountModel record, and ENCRYPTION_FAIL deactivates all
                        // accounts; any other type changes no account. In every case the logger's
                        // user data is cleared afterwards.
                        switch (type) {
                            case NORMAL:
                            case AUTO:
                                AccountManager accountManager = (AccountManager) serviceManager
                                        .getManager("account");
                                AccountModel current = accountManager.getCurrentAccount();

                                current.setActive(false);
                                accountManager.updateAccount(current);
                                break;
                            case EMERGENCY:
                                ModelStorageManager modelStorageManager = (ModelStorageManager) serviceManager
                                        .getManager("model_storage");
                                modelStorageManager.deleteAllSpecifiedModels(new AccountModel());
                                break;
                            case ENCRYPTION_FAIL:
                                /** Deactivate all stored accounts */
                                logoutAllAccounts();
                                break;
                            default:
                                break;
                        }

                        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.
                                getInstance().getManager("logger");
                        loggerManager.clearUserData();
                    }

                    @Override
                    public void onJobFinish() {
                        // The event is posted before releaseAll and the UpdateManager reset.
                        // mJobLogoutId is cleared last, so no new logout can start while the
                        // managers are being released.
                        getEventBus().post(new LogoutEvent(type));
                        ServiceManager.getInstance().releaseAll();
                        UpdateManager.INSTANCE.reset();
                        mJobLogoutId = null;
                    }

                })
                .build();
        mJobLogoutId = job.getId();
        performJob(job);
    }

    protected void unregisterPushToken() {
        ((IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2"))
                .cancelTokenRegistration();
    }

    protected void logoutAllAccounts() {
        AccountManager accountManager = (AccountManager) ServiceManager.getInstance()
                .getManager("account");

        // Accounts are only marked inactive and saved back; none are deleted.
        for (AccountModel account : accountManager.getAllAccountsWithoutCredentials()) {
            account.setActive(false);
            accountManager.updateAccount(account);
        }
    }

    protected void clearTermsAndConditions(AccountModel accountModel) {
        // Resets the outbound, inbound and 911 acceptance flags and sets the calling mode to
        // DISABLED.
        accountModel.setOutboundAccepted(false);
        accountModel.setInboundAccepted(false);
        accountModel.set911Accepted(false);
        accountModel.setCallingMode(AccountModel.CallMode.DISABLED);
    }

    abstract void performJobBeforeLogout();

    protected void onAccountReady(AccountModel accountModel) {
        // Resets the id to 0 and activates the account, then tags the logger with the account and
        // its dialplan name ("US" when no dialplan is held). It also logs the login-success event
        // and stores the display name and API URL as the last-used values.
        accountModel.setId(0);
        accountModel.setActive(true);
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance()
                .getManager("localization");
        DialplanModel dialplanModel = localizationManager.getCurrentDialplan();
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.
                getInstance().getManager("logger");
        loggerManager.setUserData(accountModel.getLogin(), accountModel.getExtension(),
                accountModel.getCustomerPk(), dialplanModel == null ? "US" : dialplanModel.getName());

        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                CLTypes.GaAction.GA_USER_LOGIN_LOGIN_SUCCESSFUL);

        PreferencesManager preferencesManager = (PreferencesManager) ServiceManager.getInstance()
                .getManager("preference");

        preferencesManager.putString("last_active_account_login",
                accountModel.getDisplayName());
        preferencesManager.putString("key_default_api_url", accountModel.getOomaUrl());
    }

    @Override
    public boolean reloginCurrentUserIfNeeded() {
        // Delegates with the flag set to false.
        return reloginCurrentUserIfNeeded(false);
    }
}
