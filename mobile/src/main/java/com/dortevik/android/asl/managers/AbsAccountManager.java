/*
 * Keeps the active account cached in mCurrentAccount and reads and writes account rows through the
 * "model_storage" manager, choosing a converter per read: basic, SIP or full credentials. The two
 * request methods run storage reads in WorkerJobs and announce the outcome on the event bus.
 * mRequestAccTaskId is set while either request job is pending, which is what
 * isAccountRequestInProgress reports. An inner subscriber, registered when the manager is
 * constructed, passes SIP registration results to subclasses and tracks a silent password update,
 * logging out automatically when that update fails. release unregisters the subscriber and clears
 * the cached account.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.birbit.android.jobqueue.Job;
import com.dortevik.android.asl.events.AccPwdUpdEvent;
import com.dortevik.android.asl.events.AccountFullCredentialsReadyEvent;
import com.dortevik.android.asl.events.AccountReadyEvent;
import com.dortevik.android.asl.events.SipRegisteredEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.AccountConverter;
import com.dortevik.android.asl.managers.storage.converters.AccountConverterFullCredentials;
import com.dortevik.android.asl.managers.storage.converters.AccountConverterSip;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ConnectivityReceiver;
import com.dortevik.android.asl.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;

abstract class AbsAccountManager extends AbsManager implements IAccountManager {

    static final String PASSWORD_UPDATE_JOB_TAG = "password_update_tag";
    static final String CALLING_MODE_UPDATE_JOB_TAG = "calling_mode_update_tag";

    protected static final int UPDATE_PASSWORD_RETRY_ATTEMPTS_MAX = 5;

    /**
     * Cached active account. It is null until getCurrentAccount or getCurrentAccountSip loads it,
     * onLoginAccountReady or setCurrentAccount can replace it, and release clears it.
     */
    protected AccountModel mCurrentAccount;
    /**
     * Set while a silent password update is awaited. The subscriber reacts to AccPwdUpdEvent only
     * while this is true, and clears it on a forced success or through
     * onSilentPasswordUpdateFailed.
     */
    protected boolean isPasswordUpdateRequested;
    /**
     * Incremented on each forced successful password update seen while one was requested; release
     * resets it to 0.
     */
    protected int mUpdatePasswordRetryCounter = 0;

    /**
     * Id of the pending account or full-credentials job; non-empty makes
     * isAccountRequestInProgress return true. It is volatile so a clear made in a job callback is
     * visible to other threads.
     */
    private volatile String mRequestAccTaskId = null;

    /**
     * Holds the queued job id while a full-credentials request runs and is cleared when it finishes.
     */
    private volatile String mRequestFullCredTaskId = null;

    /**
     * Initialized as a field, so the subscriber registers on the event bus right after the
     * AbsManager constructor returns, before any subclass constructor body runs.
     */
    protected AccountManagerEventsSubscriber mSubscriber = new AccountManagerEventsSubscriber();

    /**
     * Receives the status of each SipRegisteredEvent delivered to the subscriber.
     */
    protected abstract void onSipRegistrationResult(int registrationStatus);

    AbsAccountManager(Context context) {
        super(context);
    }

    /**
     * Both login number and extension must match. Returns the first matching row read with the
     * basic converter, or null when none matches.
     */
    @Override
    public AccountModel getAccount(String login, String extension) {
        ModelStorageManager storage = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        HashMap<String, String> conditions = new HashMap<>();
        conditions.put("account_number", login);
        conditions.put("account_extension", extension);
        ArrayList<ModelInterface> data = storage.getCollectionFiltered(new AccountModel(), conditions, new AccountConverter());
        return (data.isEmpty()) ? null : (AccountModel) data.get(0);
    }

    /**
     * Reads full credentials on a worker and posts AccountFullCredentialsReadyEvent with the
     * model, which is null when no active account row exists. Because it also sets
     * mRequestAccTaskId, isAccountRequestInProgress is true during this job as well.
     */
    @Override
    public void requestAccountFullCredentials() {
        // Returns without queuing while a full-credentials job is pending, so repeated calls do not
        // stack duplicate reads.
        if (mRequestFullCredTaskId != null) {
            return;
        }

        Job job = new WorkerJob.Builder()
                .runnable(new JobRunnable() {
                    AccountModel userAccount = null;

                    @Override
                    public void onJobRun() {
                        userAccount = getCurrentAccountFullCredentials();
                    }

                    @Override
                    public void onJobFinish() {
                        mRequestFullCredTaskId = null;
                        mRequestAccTaskId = null;
                        getEventBus().post(new AccountFullCredentialsReadyEvent(userAccount));
                    }
                })
                .build();
        // Ids are stored before performJob, so a call arriving from here on sees the pending job
        // and returns early.
        mRequestFullCredTaskId = job.getId();
        mRequestAccTaskId = job.getId();
        performJob(job);
    }

    /**
     * There is no pending check here, so each call queues a new job. On finish it posts a sticky
     * AccountReadyEvent that late subscribers still receive, registers a new ConnectivityReceiver
     * and passes the loaded account, which may be null, to the logger manager. File logging is
     * enabled only in debug or alpha builds.
     */
    @Override
    public void requestAccount() {
        Job job = new WorkerJob.Builder()
                .runnable(new JobRunnable() {
                    AccountModel userAccount = null;

                    @Override
                    public void onJobRun() {
                        // getCurrentAccount also fills the cache and registers a found account
                        // with the call manager, so those side effects happen on the worker.
                        userAccount = getCurrentAccount();
                    }

                    @Override
                    public void onJobFinish() {
                        // Cleared before the event is posted, so subscribers that query the
                        // manager see no request in progress.
                        mRequestAccTaskId = null;
                        getEventBus().postSticky(new AccountReadyEvent());
                        new ConnectivityReceiver().register(getContext());
                        ILoggerManager loggerManager = (ILoggerManager)ServiceManager.getInstance().getManager("logger");
                        loggerManager.setupAccount(userAccount);
                        if(SystemUtils.isDebugOrAlpha()) {
                            loggerManager.setLoggingFileEnabled(true);
                        }
                    }
                })
                .build();
        mRequestAccTaskId = job.getId();
        performJob(job);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so the null that the job callbacks set means no
     * request.
     */
    @Override
    public boolean isAccountRequestInProgress() {
        return !TextUtils.isEmpty(mRequestAccTaskId);
    }

    /**
     * Always reads storage. It neither uses nor updates mCurrentAccount.
     */
    @Override
    public AccountModel getCurrentAccountFullCredentials() {
        return getCurrentAccountForceRequest(new AccountConverterFullCredentials());
    }

    /**
     * Reuses the cache only when it already holds a SIP password. Otherwise it rereads the active
     * row with the SIP converter and replaces the cache with the result, even when that result is
     * null.
     */
    @Override
    public AccountModel getCurrentAccountSip() {
        if (mCurrentAccount != null && !TextUtils.isEmpty(mCurrentAccount.getSipPassword())) {
            return mCurrentAccount;
        }

        AccountModel account = getCurrentAccountForceRequest(new AccountConverterSip());
        synchronized (AbsAccountManager.this) {
            mCurrentAccount = account;
        }
        return account;
    }

    /**
     * Filters on account_active equal to DatabaseUtils.toInt(true) and returns the first row read
     * with the given converter, or null for a null or empty list. Nothing is cached here.
     */
    protected AccountModel getCurrentAccountForceRequest(@Nullable IDbModelConverter converter) {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        HashMap<String, String> conditions = new HashMap<>();
        conditions.put("account_active",
                String.valueOf(DatabaseUtils.toInt(true)));
        ArrayList<ModelInterface> data = storageManager.getCollectionFiltered(new AccountModel(), conditions, converter);
        if(!SystemUtils.isListNullOrEmpty(data)) {
            return (AccountModel) data.get(0);
        }

        return null;
    }

    /**
     * A cache hit returns without locking. Otherwise storage is read outside the lock and the
     * cache is set only if it is still null, so a value stored meanwhile by another thread wins.
     * Registration with the call manager happens on each call that misses the cache, not on hits.
     */
    @Override
    public AccountModel getCurrentAccount() {
        if(mCurrentAccount != null) {
            return mCurrentAccount;
        }

        AccountModel accountModel = getCurrentAccountForceRequest(new AccountConverter());
        synchronized (this) {
            if (mCurrentAccount == null) {
                mCurrentAccount = accountModel;
            }
        }

        if(mCurrentAccount != null) {
            CallManager callManager = (CallManager)ServiceManager.getInstance().getManager("call");
            callManager.registerAccountHandle(mCurrentAccount);
        }

        return mCurrentAccount;
    }

    /**
     * Stores the logged-in account with its full credentials and makes it the current account.
     */
    void onLoginAccountReady(AccountModel loginAccountModel) {
        // Storage is written first, and then the cache is replaced under the lock. The cache is
        // set even when storeData returns false.
        updateAccountFullCredentials(loginAccountModel);
        synchronized (AbsAccountManager.this) {
            mCurrentAccount = loginAccountModel;
        }
    }

    /**
     * This method allows to set account created outside
     */
    @Override
    public void setCurrentAccount(AccountModel accountModel) {
        // Replaces the cache without taking the lock and without writing to storage.
        mCurrentAccount = accountModel;
    }

    /**
     * Returns storeData's success flag, written with the full-credentials converter.
     */
    @Override
    public boolean updateAccountFullCredentials(AccountModel account) {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        return storageManager.storeData(account, new AccountConverterFullCredentials());
    }

    /**
     * Same as updateAccountFullCredentials but written through the basic AccountConverter;
     * mCurrentAccount is not touched.
     */
    @Override
    public boolean updateAccount(AccountModel account) {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        return storageManager.storeData(account, new AccountConverter());
    }

    /**
     * Deletes the row only, so mCurrentAccount keeps pointing at the account even when it is the
     * one removed.
     */
    @Override
    public boolean removeAccount(AccountModel account) {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        return storageManager.deleteData(account);
    }

    /**
     * Reads every row with storage's default conversion, unlike getAllAccountsWithoutCredentials,
     * which passes AccountConverter. Each item is cast to AccountModel into a new list.
     */
    @Override
    public List<AccountModel> getAllAccounts() {
        List<AccountModel> list = new ArrayList<>();
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        ArrayList<ModelInterface> accounts = storageManager.getCollection(new AccountModel());
        for (ModelInterface currentAccount : accounts) {
            list.add((AccountModel) currentAccount);
        }

        return list;
    }

    @Override
    public List<AccountModel> getAllAccountsWithoutCredentials() {
        List<AccountModel> list = new ArrayList<>();
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        ArrayList<ModelInterface> accounts = storageManager.getCollection(new AccountModel(), new AccountConverter());
        for (ModelInterface currentAccount : accounts) {
            list.add((AccountModel) currentAccount);
        }

        return list;
    }

    /**
     * Turns a false result from updateTokensForCurrentUser into NetworkException, so callers see
     * both kinds of failure as exceptions.
     */
    protected void updateToken() throws NetworkException, IOException {
        AbsWebAPIManager webAPIManager = (AbsWebAPIManager)ServiceManager.getInstance().getManager("web_api");
        boolean success = webAPIManager.updateTokensForCurrentUser();
        if (!success) {
            throw new NetworkException("Unable to update access token...");
        }
    }

    /**
     * Clears the request flag before logging out with the AUTO type, so later AccPwdUpdEvents are
     * ignored.
     */
    protected void onSilentPasswordUpdateFailed() {
        isPasswordUpdateRequested = false;
        LoginManager loginManager = (LoginManager) ServiceManager.getInstance().getManager("login");
        loginManager.logout(ILoginManager.LogoutType.AUTO);
    }

    /**
     * Runs the base release first, then unregisters and drops the subscriber and clears the cached
     * account and the retry counter. isPasswordUpdateRequested and the task ids keep their values.
     * Always returns true.
     */
    @Override
    boolean release() {
        super.release();
        mSubscriber.release();
        mSubscriber = null;
        mCurrentAccount = null;
        mUpdatePasswordRetryCounter = 0;
        return true;
    }

    public class AccountManagerEventsSubscriber {

        AccountManagerEventsSubscriber() {
            getEventBus().register(this);
        }

        void release() {
            getEventBus().unregister(this);
        }

        @Subscribe
        public void onSipRegisteredEvent(SipRegisteredEvent event) {
            onSipRegistrationResult(event.getRegistrationStatus());
        }

        @Subscribe
        public void onAccPwdUpdEvent(AccPwdUpdEvent event) {
            if (isPasswordUpdateRequested) {
                if (event.getStatus().isSuccess() && event.getForceStatus()) {
                    isPasswordUpdateRequested = false;
                    mUpdatePasswordRetryCounter++;
                } else {
                    if (!event.getStatus().isSuccess()) {
                        onSilentPasswordUpdateFailed();
                    }
                }
            }
        }
    }
}
