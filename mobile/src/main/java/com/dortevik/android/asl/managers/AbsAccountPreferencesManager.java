/*
 * Serves account preferences (voicemail, call forwarding, cellular config and calling mode) by
 * running web API calls in WorkerJobs and reporting each outcome as an event carrying the job's
 * mResult. When a web read or update yields nothing, voicemail data falls back to rows in the
 * "model_storage" manager, filtered by the current account's login. For cellular config the filter
 * also uses the extension. The voicemail web get and update calls are abstract, and
 * validateAndSetupDefaultPickupSetting combines them to enforce a minimum pickup time. Tagged jobs
 * go through performJobWithReplacement; the verification-code job is untagged and uses performJob.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.birbit.android.jobqueue.Job;
import com.dortevik.android.asl.events.AccPrefsCallForwardingEvent;
import com.dortevik.android.asl.events.AccPrefsVoicemailEvent;
import com.dortevik.android.asl.events.VerificationCodeSentEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.VerificationType;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;
import com.dortevik.android.asl.models.webapi.CellularVerificationCodeModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.jcc.types.CLTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsAccountPreferencesManager extends AbsManager implements

        IAccountPreferencesManager {

    protected static final String CELLULAR_CONFIG_UPDATE_JOB_TAG = "cell_cfg_update_tag";

    private static final String VOICEMAILS_GET_JOB_TAG = "voicemails_get_tag";
    private static final String VOICEMAILS_UPDATE_JOB_TAG = "voicemails_update_tag";
    private static final String ALL_CALLFORWARD_GET_JOB_TAG = "all_callforward_get_tag";
    static final String CALLFORWARD_UPDATE_JOB_TAG = "callforward_update_tag";
    protected static final String GET_CALLING_MODE_JOB_TAG = "get_calling_mode_tag";
    private static final String PICKUP_TIME_CHECK_JOB_TAG = "pickup_time_check_tag";

    /**
     * Minimum pickup time enforced by validateAndSetupDefaultPickupSetting. A web value below it
     * is raised to it and saved.
     */
    private static final int DEFAULT_PICKUP_TIME = 24;

    public AbsAccountPreferencesManager(Context context) {
        super(context);
    }

    /**
     * Runs getVoicemailPreferences on a worker, which already falls back to local storage, and
     * posts AccPrefsVoicemailEvent. Success is set unconditionally in onJobFinish, so the event
     * reports success even when the model came from the cache or is null.
     */
    @Override
    public void getVoicemailPreferencesAsync() {
        Job loadVoicemailPreferencesJob = WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    VoicemailAccountPreferencesModel model;

                    @Override
                    public void onJobRun() {
                        model = getVoicemailPreferences();
                    }

                    @Override
                    public void onJobFinish() {
                        mResult.setSuccess(true);
                        getEventBus().post(new AccPrefsVoicemailEvent(model, mResult));
                    }
                })
                .tags(VOICEMAILS_GET_JOB_TAG)
                .build();
        performJobWithReplacement(loadVoicemailPreferencesJob);
    }

    /**
     * Pushes the model through the subclass's updateVoicemailPreferences and posts the outcome as
     * AccPrefsVoicemailEvent, passing markPickUpTimeAsDefined through unchanged.
     */
    @Override
    public void updateVoicemailPreferencesAsync(final VoicemailAccountPreferencesModel model, final boolean markPickUpTimeAsDefined) {
        Job saveVoicemailPreferencesJob = WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    VoicemailAccountPreferencesModel voicemailModel;

                    @Override
                    public void onJobRun() {
                        // A non-null result marks success and logs a preferences-saved UI event. A
                        // null result or NetworkException leaves every flag unset, and IOException
                        // sets only the I/O error flag, letting listeners tell a connection
                        // failure from other failures.
                        try {
                            VoicemailAccountPreferencesModel tempModel = updateVoicemailPreferences(model, markPickUpTimeAsDefined);
                            if (tempModel != null) {
                                voicemailModel = tempModel;
                                mResult.setSuccess(true);
                                ((ILoggerManager) ServiceManager.getInstance()
                                        .getManager("logger"))
                                        .logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                                                        CLTypes.GaAction.GA_PREFERENCES_VOICEMAIL_PREFERENCES_SAVED);
                            } else {
                                ASLog.e("Can't update voicemail preferences.");
                            }
                        } catch (NetworkException e) {
                            ASLog.e("Can't save data to WebAPI.", e);
                        } catch (IOException e) {
                            ASLog.e("Can't save data to WebAPI.", e);
                            mResult.setIoError(true);
                        }

                        AccountManager accountManager = (AccountManager) ServiceManager
                                .getInstance().getManager("account");

                        //falls back to locally stored preferences if the update failed while an account is present
                        if (voicemailModel == null && accountManager.getCurrentAccount() != null) {
                            voicemailModel = getVoicemailPreferencesLocal();
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        getEventBus().post(new AccPrefsVoicemailEvent(voicemailModel, mResult));
                    }
                })
                .tags(VOICEMAILS_UPDATE_JOB_TAG)
                .build();
        performJobWithReplacement(saveVoicemailPreferencesJob);
    }

    /**
     * Filters stored voicemail rows by the current account's login only and returns the first.
     * With no row it returns a new empty model, not null. getCurrentAccountNumber dereferences the
     * current account, so one must exist.
     */
    @Override
    public VoicemailAccountPreferencesModel getVoicemailPreferencesLocal() {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager
                .getInstance().getManager("model_storage");

        Map<String, String> conditions = getConditions(getCurrentAccountNumber());
        ArrayList<ModelInterface> modelList = storageManager.getCollectionFiltered(
                new VoicemailAccountPreferencesModel(), conditions);

        VoicemailAccountPreferencesModel model = modelList.size() > 0 ?
                (VoicemailAccountPreferencesModel) modelList.get(0) : new VoicemailAccountPreferencesModel();

        return model;
    }

    /**
     * Acts only for a logged-in user whose account has no user-defined pickup time. The job reads
     * preferences from the web and either raises a short pickup time and saves it, or marks the
     * account's pickup time as defined. Errors are only logged, and no event is posted either way.
     */
    @Override
    public void validateAndSetupDefaultPickupSetting() {
        ServiceManager sm = ServiceManager.getInstance();
        if (!((LoginManager) sm.getManager("login")).isLoggedIn()) {
            return; //do nothing if we are not logged in
        }
        AccountModel accountModel = ((AccountManager) sm.getManager("account")).getCurrentAccount();

        if (accountModel == null || accountModel.isPickUpTimeDefined()) {
            return; //do nothing if account is not present or already have user defined pick up time
        }

        Job task = WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    @Override
                    public void onJobRun() {
                        try {
                            VoicemailAccountPreferencesModel model = getVoicemailPreferencesFromWeb();
                            if (model != null) {
                                // Example with the default of 24: a web value of 10 becomes 24 and
                                // is pushed with markPickUpTimeAsDefined true. A value of 30 is
                                // kept and only the account flag is stored. A null model does
                                // nothing.
                                if (model.getPickupTime() < DEFAULT_PICKUP_TIME) {
                                    model.setPickupTime(DEFAULT_PICKUP_TIME);
                                    updateVoicemailPreferences(model, true);
                                } else {
                                    markPickUpTimeAsDefined();
                                }
                            }
                        } catch (IOException | NetworkException e) {
                            ASLog.e("An error occurred during checking pick up time settings.", e);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        //we don't post event here
                    }
                })
                .tags(PICKUP_TIME_CHECK_JOB_TAG)
                .build();

        performJobWithReplacement(task);
    }

    /**
     * Matches both the current account's login and the forwarded calling number, returning a new
     * empty model when nothing matches.
     */
    @Override
    public CallForwardingPreferencesModel getCallForwardingPreferencesLocal(String callingNumber) {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager
                .getInstance().getManager("model_storage");

        Map<String, String> conditions = getCallForwardConditions(callingNumber);
        ArrayList<ModelInterface> modelList = storageManager.getCollectionFiltered(
                new CallForwardingPreferencesModel(), conditions);

        CallForwardingPreferencesModel model = modelList.size() > 0 ?
                (CallForwardingPreferencesModel) modelList.get(0) : new CallForwardingPreferencesModel();
        return model;
    }

    /**
     * Posts AccPrefsCallForwardingEvent with the collection from getAllCallForwardingPreferences,
     * and marks success unconditionally in onJobFinish.
     */
    @Override
    public void getAllCallForwardingPreferencesAsync() {
        Job getAllCallForwardingPreferencesJob = WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    ArrayList<CallForwardingPreferencesModel> collection;

                    @Override
                    public void onJobRun() {
                        // The cast requires the returned list to be an ArrayList at runtime, or it
                        // throws ClassCastException.
                        collection = (ArrayList<CallForwardingPreferencesModel>) getAllCallForwardingPreferences();
                    }

                    @Override
                    public void onJobFinish() {
                        mResult.setSuccess(true);
                        getEventBus().post(new AccPrefsCallForwardingEvent(collection, mResult));
                    }
                })
                .tags(ALL_CALLFORWARD_GET_JOB_TAG)
                .build();
        performJobWithReplacement(getAllCallForwardingPreferencesJob);
    }

    /**
     * Returns all forwarding rows for the current account. The raw-type double cast reinterprets
     * the ModelInterface list without copying or checking element types.
     */
    @Override
    public ArrayList<CallForwardingPreferencesModel> getAllCallForwardingPreferencesLocal() {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager
                .getInstance().getManager("model_storage");

        Map<String, String> conditions = getConditions(getCurrentAccountNumber());
        return (ArrayList<CallForwardingPreferencesModel>) (ArrayList)
                storageManager.getCollectionFiltered(new CallForwardingPreferencesModel(), conditions);
    }

    /**
     * Writes with storage's default conversion, without a converter argument.
     */
    protected void storeModelLocal(ModelInterface model) {
        ModelStorageManager storageManager = (ModelStorageManager) ServiceManager
                .getInstance().getManager("model_storage");
        storageManager.storeData(model);
    }

    /**
     * Throws NullPointerException when there is no current account.
     */
    protected String getCurrentAccountNumber() {
        return getCurrentAccount().getLogin();
    }

    protected AccountModel getCurrentAccount() {
        AccountManager accountManager = (AccountManager) ServiceManager.getInstance()
                .getManager("account");
        return accountManager.getCurrentAccount();
    }

    /**
     * Returns a new mutable map, so callers such as getCallForwardConditions and getConditions()
     * can add more keys.
     */
    protected Map<String, String> getConditions(String communicationId) {
        Map<String, String> conditions = new HashMap<String, String>();
        conditions.put("account_number", communicationId);
        return conditions;
    }

    protected Map<String, String> getCallForwardConditions(String callingNumber) {
        Map<String, String> conditions = getConditions(getCurrentAccountNumber());
        conditions.put("callforwarding_number", callingNumber);
        return conditions;
    }

    /**
     * Sets the flag on the cached account object and persists it through updateAccount. Nothing
     * happens when there is no account or the flag is already set, so repeated calls write at most
     * once.
     */
    void markPickUpTimeAsDefined() {
        AccountManager accountManager = (AccountManager) ServiceManager.getInstance()
                .getManager("account");
        AccountModel account = accountManager.getCurrentAccount();
        if (account != null && !account.isPickUpTimeDefined()) {
            account.setPickUpTimeDefined(true);
            accountManager.updateAccount(account);
        }
    }

    /**
     * validateAndSetupDefaultPickupSetting and getVoicemailPreferences treat a null return as no
     * data.
     */
    abstract VoicemailAccountPreferencesModel getVoicemailPreferencesFromWeb() throws IOException, NetworkException;

    /**
     * Expected to return the saved model or null; updateVoicemailPreferencesAsync treats null as a
     * failed update.
     */
    abstract VoicemailAccountPreferencesModel updateVoicemailPreferences(final VoicemailAccountPreferencesModel model,
                                                                         final boolean markPickUpTimeAsDefined)
            throws IOException, NetworkException;

    /**
     * Tries the web first. If the result is null or an exception was caught, it falls back to
     * local storage when an account exists, and otherwise returns null. On NetworkException it
     * also posts an AccPrefsVoicemailEvent with a null model and a fresh JobResult right away, so
     * one getVoicemailPreferencesAsync call can produce two events.
     */
    private VoicemailAccountPreferencesModel getVoicemailPreferences() {
        VoicemailAccountPreferencesModel model = null;
        try {
            model = getVoicemailPreferencesFromWeb();
            if (model == null) {
                ASLog.e("Can't get voicemail preferences from web.");
            }
        } catch (NetworkException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
            getEventBus().post(new AccPrefsVoicemailEvent(null, new JobResult<>()));
        } catch (IOException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
        }
        if (model == null && getCurrentAccount() != null) {
            return getVoicemailPreferencesLocal();
        }
        return model;
    }

    /**
     * Requests a code for the given number and verification type, setting success or the I/O error
     * flag. onJobFinish posts VerificationCodeSentEvent with the result and the code data, which
     * is null when the request failed.
     */
    @Override
    public void getCellularVerificationCode(final String cellularNumber, final VerificationType verificationType) {
        Job loadVoicemailPreferencesJob = WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    CellularVerificationCodeModel mCellularVerificationCodeModel;

                    @Override
                    public void onJobRun() {
                        WebAPIManager webAPIManager = (WebAPIManager) ServiceManager.getInstance().getManager("web_api");
                        try {
                            mCellularVerificationCodeModel = webAPIManager.getCellularVerificationCode(cellularNumber, verificationType);
                            mResult.setSuccess(true);
                        } catch (NetworkException e) {
                            ASLog.e("Network error occurred during token update procedure.", e);
                        } catch (IOException e) {
                            mResult.setIoError(true);
                            ASLog.e("Connection error occurred during token update procedure.", e);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        String code = mCellularVerificationCodeModel != null ? mCellularVerificationCodeModel.getData() : null;
                        getEventBus().post(new VerificationCodeSentEvent(mResult, code));
                    }
                })
                .build();
        performJob(loadVoicemailPreferencesJob);
    }

    /**
     * A null account yields a blank config. Otherwise the filter comes from getConditions(), which
     * is built from AccountManager's current account; the parameter supplies only the null check
     * and the defaults for a new config. With no row, a new config is prefilled with that
     * account's login and extension but not stored.
     */
    protected CellularConfig getCellularConfigFromStorage(AccountModel currentAccount) {
        if(currentAccount == null) {
            return new CellularConfig();
        }

        ModelStorageManager storageManager = (ModelStorageManager)
                ServiceManager.getInstance().getManager("model_storage");

        Map<String, String> conditions = getConditions();
        ArrayList<ModelInterface> modelList = storageManager.getCollectionFiltered(new CellularConfig(), conditions);

        CellularConfig callingMode;
        if (!modelList.isEmpty()) {
            callingMode = (CellularConfig) modelList.get(0);
        } else {
            callingMode = new CellularConfig();
            callingMode.setAccountLogin(currentAccount.getLogin());
            callingMode.setExtension(currentAccount.getExtension());
        }

        return callingMode;
    }

    /**
     * Uses the current account's login and extension. With no current account it returns an empty
     * map, with no account keys at all.
     */
    protected Map<String, String> getConditions() {
        AccountManager accountManager = (AccountManager) ServiceManager.getInstance()
                .getManager("account");

        AccountModel currentAccount = accountManager.getCurrentAccount();
        Map<String, String> conditions = new HashMap<>();
        if (currentAccount != null) {
            conditions = getConditions(currentAccount.getLogin());
            conditions.put("account_extension",
                    currentAccount.getExtension());
        }

        return conditions;
    }

    /**
     * Reads the calling preference from the config returned by getCellularConfigLocal.
     */
    @Override
    public CellularConfig.CallingPreference getCallingModeLocal() {
        return getCellularConfigLocal().getCallingPreference();
    }
}
