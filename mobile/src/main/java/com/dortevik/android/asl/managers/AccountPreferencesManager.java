/*
 * Keeps account preferences in step between the web API and local model storage: blacklist
 * settings and entries, call forwarding, privacy, voicemail and cellular config. Synchronous
 * getters fetch from the web API, stamp the result with the current account number, store it and
 * return it. Some getters fall back to the cached copy when the call fails; others let the
 * exception reach the caller. The async methods wrap these calls, or the matching updates, in
 * worker jobs: onJobRun does the network and storage work and sets the job's result flags, then
 * onJobFinish posts an event carrying the model and that result on the event bus. Updates go to
 * the server first and write the local copy only after the call returns; the cellular config is
 * the exception, stored before it is sent.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.events.AccPrefsBlacklistEvent;
import com.dortevik.android.asl.events.AccPrefsCallForwardingEvent;
import com.dortevik.android.asl.events.AccPrefsPrivacyEvent;
import com.dortevik.android.asl.events.AccPrefsPrivacyGetNumbersEvent;
import com.dortevik.android.asl.events.BlacklistAddEntryEvent;
import com.dortevik.android.asl.events.BlacklistDeleteEntryEvent;
import com.dortevik.android.asl.events.BlacklistEntriesEvent;
import com.dortevik.android.asl.events.BlacklistUpdateEntryEvent;
import com.dortevik.android.asl.events.CallingModeReceivedEvent;
import com.dortevik.android.asl.events.CellularConfigUpdatedEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.converters.AccountPreferencesConverter;
import com.dortevik.android.asl.managers.converters.BlacklistConverter;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.accountprefs.BlacklistsPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;
import com.dortevik.android.asl.models.webapi.BlacklistEntry;
import com.dortevik.android.asl.models.webapi.BlacklistEntryModel;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.android.asl.models.webapi.BlacklistModel;
import com.dortevik.android.asl.models.webapi.PrivacyModel;
import com.dortevik.android.asl.models.webapi.VoicemailSettingsModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.jcc.types.CLTypes;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class AccountPreferencesManager extends AbsAccountPreferencesManager {

    /**
     * Tag strings passed to the job builder for the matching get or update job; the call
     * forwarding update, calling mode and cellular config jobs pass inline literals instead.
     */
    private static final String PRIVACY_GET_JOB_TAG = "privacy_get_tag";
    private static final String PRIVACY_NUMBERS_GET_JOB_TAG = "privacy_numbers_get_tag";
    private static final String PRIVACY_UPDATE_JOB_TAG = "privacy_update_tag";

    private static final String BLACKLIST_GET_JOB_TAG = "blacklist_get_tag";
    private static final String BLACKLIST_GET_LIST_JOB_TAG = "blacklist_get_list_tag";
    private static final String BLACKLIST_UPDATE_JOB_TAG = "blacklist_update_tag";

    /**
     * Pattern for the blacklist entries' createdAt strings. It has no zone field, so
     * sortBlacklistEntries sets UTC on the formatter and parses with Locale.US rather than the
     * device locale.
     */
    private static final String BLACKLIST_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public AccountPreferencesManager(Context contextApp) {
        super(contextApp);
    }

    /**
     * Fetches blacklist settings from the web API, converts them, stamps the current account
     * number and caches the result before returning it. Every failure path returns the cached copy
     * instead. A NetworkException also posts an AccPrefsBlacklistEvent with a null model and a
     * fresh JobResult. An IOException only logs, and a null from the converter falls through to
     * the cache with no log.
     */
    @Override
    public BlacklistsPreferencesModel getBlacklistsPreferences() {
        BlacklistsPreferencesModel blacklistsPreferencesModel;
        try {
            WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
            BlacklistModel blacklistModel = webAPIMgr.getBlacklistSettings();
            blacklistsPreferencesModel = BlacklistConverter.getBlacklistPreferencesFromWebModel(blacklistModel);
            if (blacklistsPreferencesModel != null) {
                // Tags the stored copy with the account it was fetched for, before it is written.
                blacklistsPreferencesModel.setAccountID(getCurrentAccountNumber());
                storeModelLocal(blacklistsPreferencesModel);
                return blacklistsPreferencesModel;
            }
        } catch (NetworkException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
            getEventBus().post(new AccPrefsBlacklistEvent(null, new JobResult<>()));
        } catch (IOException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
        }
        return getBlacklistsPreferencesLocal();
    }

    /**
     * Runs getBlacklistsPreferences on a worker job and posts the outcome as an
     * AccPrefsBlacklistEvent. Because the synchronous call already falls back to the cache, the
     * result is marked successful in every case. On a NetworkException, subscribers see two
     * AccPrefsBlacklistEvents: first the null one posted inside getBlacklistsPreferences, then
     * this one carrying the cached model.
     */
    @Override
    public void getBlacklistsPreferencesAsync() {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            // Starts as an empty model; onJobRun replaces it with whatever
            // getBlacklistsPreferences returns, fresh or cached, before onJobFinish posts it.
            BlacklistsPreferencesModel model = new BlacklistsPreferencesModel();

            @Override
            public void onJobRun() {
                model = getBlacklistsPreferences();
            }

            @Override
            public void onJobFinish() {
                mResult.setSuccess(true);
                getEventBus().post(new AccPrefsBlacklistEvent(model, mResult));
            }
        }).tags(BLACKLIST_GET_JOB_TAG).build());
    }

    /**
     * Reads the cached blacklist preferences for the current account. The filtered query can
     * return several rows, but only the first is used. When none match, a new empty model is
     * returned, so callers get a model object rather than null.
     */
    @Override
    public BlacklistsPreferencesModel getBlacklistsPreferencesLocal() {
        ModelStorageManager modelStorageMgr = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        Map<String, String> conditions = getConditions(getCurrentAccountNumber());
        ArrayList<ModelInterface> blacklistsPreferencesModelList = modelStorageMgr.getCollectionFiltered(new BlacklistsPreferencesModel(), conditions);
        BlacklistsPreferencesModel blacklistsPreferencesModel = new BlacklistsPreferencesModel();
        if(blacklistsPreferencesModelList.size()>0){
            blacklistsPreferencesModel =   (BlacklistsPreferencesModel)blacklistsPreferencesModelList.get(0);
        }
        return blacklistsPreferencesModel;
    }

    /**
     * Same fetch, stamp and store pattern as getBlacklistsPreferences, but for a list: each call
     * forwarding model is stamped with the current account number and stored on its own. On a
     * NetworkException, an AccPrefsCallForwardingEvent with a null list is posted before falling
     * back to getAllCallForwardingPreferencesLocal. An IOException or a null conversion falls back
     * without an event.
     */
    @Override
    public List<CallForwardingPreferencesModel> getAllCallForwardingPreferences() {
        List<CallForwardingPreferencesModel> callForwardingPreferencesModel;
        try {
            WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
            callForwardingPreferencesModel = AccountPreferencesConverter.getAllCallForwardingPreferencesFromWebModel(webAPIMgr.getCallforwardingSettings());
            if (callForwardingPreferencesModel != null) {
                for (CallForwardingPreferencesModel model : callForwardingPreferencesModel) {
                    model.setAccountID(getCurrentAccountNumber());
                    storeModelLocal(model);
                }
                return callForwardingPreferencesModel;
            }
        } catch (NetworkException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
            getEventBus().post(new AccPrefsCallForwardingEvent(null, new JobResult<>()));
        } catch (IOException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
        }
        return getAllCallForwardingPreferencesLocal();
    }

    /**
     * Delegates to the account-specific overload with the current account number. Unlike the
     * blacklist and call forwarding getters, it lets IOException and NetworkException reach the
     * caller, which then chooses the fallback.
     */
    @Override
    public PrivacyPreferencesModel getPrivacyPreferences() throws IOException, NetworkException {
        return getPrivacyPreferences(getCurrentAccountNumber());
    }

    /**
     * Fetches privacy settings, converts them, stamps the given account number and caches the
     * model. The account number comes from the parameter rather than the current account, so the
     * caller decides which account the fetched settings are filed under. No exception is caught
     * here.
     */
    public PrivacyPreferencesModel getPrivacyPreferences(String accountNumber) throws IOException, NetworkException {
        WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
        PrivacyModel privacyModel = webAPIMgr.getPrivacy();
        PrivacyPreferencesModel model = AccountPreferencesConverter.getPrivacyPreferencesModelFromWebModel(privacyModel);
        model.setAccountID(accountNumber);
        storeModelLocal(model);
        return model;
    }

    /**
     * Runs getPrivacyPreferences on a worker job and posts an AccPrefsPrivacyEvent. The result
     * encodes three outcomes: fresh data sets success; a NetworkException leaves success and
     * ioError both false and uses the cached model; an IOException sets ioError and uses the
     * cached model.
     */
    @Override
    public void getPrivacyPreferencesAsync() {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            PrivacyPreferencesModel model;

            @Override
            public void onJobRun() {
                try {
                    model = getPrivacyPreferences();
                    mResult.setSuccess(true);
                } catch (NetworkException e) {
                    ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
                    model = getPrivacyPreferencesLocal();
                } catch (IOException e) {
                    ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
                    model = getPrivacyPreferencesLocal();
                    mResult.setIoError(true);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new AccPrefsPrivacyEvent(model, mResult));
            }
        }).tags(PRIVACY_GET_JOB_TAG).build());
    }

    /**
     * Returns the cached privacy preferences for the current account: the first filtered row, or a
     * new empty model when nothing is stored. The privacy jobs' failure paths hand this value to
     * their events.
     */
    @Override
    public PrivacyPreferencesModel getPrivacyPreferencesLocal() {
        ModelStorageManager modelStorageMgr = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        Map<String, String> conditions = getConditions(getCurrentAccountNumber());
        ArrayList<ModelInterface> privacyPreferencesModelList = modelStorageMgr.getCollectionFiltered(new PrivacyPreferencesModel(), conditions);
        PrivacyPreferencesModel privacyPreferencesModel = new PrivacyPreferencesModel();
        if(privacyPreferencesModelList.size()>0){
            privacyPreferencesModel = (PrivacyPreferencesModel)privacyPreferencesModelList.get(0);
        }
        return privacyPreferencesModel;
    }

    /**
     * Collects the privacy phone numbers from the web API in the order the response lists them. If
     * the call fails or returns null, it instead returns a one-element list holding the cached
     * outbound caller ID number. For example, a NetworkException with a cached caller ID yields a
     * list of just that number. On a NetworkException it also posts an AccPrefsPrivacyEvent with a
     * null model.
     */
    private ArrayList<String> getPrivacyNumbers() {
        WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
        ArrayList<String> rval = new ArrayList<>();
        try {
            PrivacyModel.PrivacyNumbersModel numbersModel = webAPIMgr.getPrivacyNumbers();
            if (numbersModel != null) {
                for (PrivacyModel.PrivacyNumbersModel.PhoneNumber pnum : numbersModel.getPhoneNumbers()) {
                    rval.add(pnum.getPhoneNumber());
                }
                return rval;
            }
        } catch (NetworkException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
            getEventBus().post(new AccPrefsPrivacyEvent(null, new JobResult<>()));
        } catch (IOException e) {
            ASLog.e("Can't receive data from WebAPI. Using local cache.", e);
        }
        rval.add(getPrivacyPreferencesLocal().getOutboundCallerIDNumber());
        return rval;
    }

    /**
     * Posts the list from getPrivacyNumbers as an AccPrefsPrivacyGetNumbersEvent. The event
     * carries only the numbers, not mResult, so subscribers can't tell fresh numbers from the
     * one-number cached fallback. The success flag set here is not passed on.
     */
    @Override
    public void getPrivacyNumbersAsync() {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            ArrayList<String> numbers;
            @Override
            public void onJobRun() {
                numbers = getPrivacyNumbers();
            }
            @Override
            public void onJobFinish() {
                mResult.setSuccess(true);
                getEventBus().post(new AccPrefsPrivacyGetNumbersEvent(numbers));
            }
        }).tags(PRIVACY_NUMBERS_GET_JOB_TAG).build());

    }


    /**
     * Fetches voicemail settings, converts them, stamps them with the current account, then caches
     * and returns them. Exceptions propagate, so the caller chooses any fallback.
     */
    @Override
    VoicemailAccountPreferencesModel getVoicemailPreferencesFromWeb() throws IOException, NetworkException {
        WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
        VoicemailSettingsModel voicemailSettingsModel = webAPIMgr.getVoicemailSettings();
        VoicemailAccountPreferencesModel voicemailAccountPreferencesModel = AccountPreferencesConverter.getVoicemailPreferencesModelFromWebModel(voicemailSettingsModel);
        voicemailAccountPreferencesModel.setAccountID(getCurrentAccountNumber());
        storeModelLocal(voicemailAccountPreferencesModel);
        return voicemailAccountPreferencesModel;
    }

    /**
     * Stamps the model, converts it to the web form and sends it. The local copy is written only
     * after setVoicemailSettings returns, so a thrown IOException or NetworkException leaves the
     * cache unchanged. When the converter returns null, nothing is sent or stored and null is
     * returned. markPickUpTimeAsDefined runs only after a successful save, and only when
     * isFirstTimePreferencesUpdated is true.
     */
    @Override
    VoicemailAccountPreferencesModel updateVoicemailPreferences(VoicemailAccountPreferencesModel voicemailAccountPreferencesModel, boolean isFirstTimePreferencesUpdated) throws IOException, NetworkException {
        // Stamped before conversion, so the same stamped object is both converted and stored.
        voicemailAccountPreferencesModel.setAccountID(getCurrentAccountNumber());
        VoicemailSettingsModel voicemailSettingsModel = AccountPreferencesConverter.getWebModelFromVoicemailPreferences(voicemailAccountPreferencesModel);
        if (voicemailSettingsModel != null) {
            WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
            webAPIMgr.setVoicemailSettings(voicemailSettingsModel);
            storeModelLocal(voicemailAccountPreferencesModel);
            if (isFirstTimePreferencesUpdated) {
                markPickUpTimeAsDefined();
            }
            return voicemailAccountPreferencesModel;
        }
        return null;
    }

    /**
     * Saves blacklist settings on a worker job. The server call comes before storeModelLocal, the
     * success flag and the logger event, so a failure skips all three and the event carries the
     * cached model instead. An IOException also sets ioError; a NetworkException leaves both flags
     * false.
     */
    @Override
    public void updateBlacklistsPreferencesAsync(BlacklistsPreferencesModel model) {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            BlacklistsPreferencesModel blacklistsModel;

            @Override
            public void onJobRun() {
                try {
                    WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
                    model.setAccountID(getCurrentAccountNumber());
                    // getWebModelFromBlacklistsPreferences builds a whole BlacklistModel, but only
                    // its inner Blacklist is sent to setBlacklistSettings.
                    webAPIMgr.setBlacklistSettings(BlacklistConverter.getWebModelFromBlacklistsPreferences(model).getBlacklist());
                    storeModelLocal(model);
                    blacklistsModel = model;
                    mResult.setSuccess(true);
                    ILoggerManager logMgr = (ILoggerManager)ServiceManager.getInstance().getManager("logger");
                    logMgr.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                            CLTypes.GaAction.GA_PREFERENCES_BLACKLISTS_PREFERENCES_SAVED);
                } catch (NetworkException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    blacklistsModel = getBlacklistsPreferencesLocal();
                } catch (IOException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    blacklistsModel = getBlacklistsPreferencesLocal();
                    mResult.setIoError(true);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new AccPrefsBlacklistEvent(blacklistsModel, mResult));
            }
        }).tags(BLACKLIST_UPDATE_JOB_TAG).build());
    }

    /**
     * Saves one call forwarding model on a worker job. On success, the event list stays the empty
     * list created with the job, so subscribers get the result flags but no models. On failure,
     * the list is replaced by every cached call forwarding model. Only the NetworkException branch
     * copies the server's error cause into the result; the IOException branch sets ioError
     * instead.
     */
    @Override
    public void updateCallForwardingPreferencesAsync(CallForwardingPreferencesModel model) {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            ArrayList<CallForwardingPreferencesModel> callForwardingListModel = new ArrayList<>();

            @Override
            public void onJobRun() {
                // Read once at the start of the job, so the model is stamped with the account that
                // was current when the job ran.
                String curLogin = getCurrentAccountNumber();
                try {
                    WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
                    model.setAccountID(curLogin);
                    webAPIMgr.setCallforwardingSettings(AccountPreferencesConverter.getWebModelFromCallForwardingPreferences(model));
                    storeModelLocal(model);
                    mResult.setSuccess(true);
                    ILoggerManager logMgr = (ILoggerManager)ServiceManager.getInstance().getManager("logger");
                    logMgr.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                            CLTypes.GaAction.GA_PREFERENCES_CALL_FORWARDING_PREFERENCES_SAVED);
                } catch (NetworkException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    mResult.setErrorCause(e.getErrorCause());
                    callForwardingListModel = getAllCallForwardingPreferencesLocal();
                } catch (IOException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    mResult.setIoError(true);
                    callForwardingListModel = getAllCallForwardingPreferencesLocal();
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new AccPrefsCallForwardingEvent(callForwardingListModel, mResult));
            }
        }).tags("callforward_update_tag").build());
    }

    /**
     * Saves privacy settings on a worker job: convert, send, store, then mark success and log the
     * event. If the converter returns null, nothing is sent, the event model stays null and
     * success stays false. On an exception the event carries the cached model, with ioError set
     * only for IOException.
     */
    @Override
    public void updatePrivacyPreferencesAsync(PrivacyPreferencesModel model) {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            PrivacyPreferencesModel privacyPreferencesModel;

            @Override
            public void onJobRun() {
                String curLogin = getCurrentAccountNumber();
                try {
                    WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));
                    model.setAccountID(curLogin);
                    // This local shares its name with the job's field, which is why the field is
                    // written through this.privacyPreferencesModel below. The local holds the
                    // web-form PrivacyModel, not the preferences model.
                    PrivacyModel privacyPreferencesModel = AccountPreferencesConverter.getWebModelPrivacyPreferences(model);
                    if (privacyPreferencesModel != null) {
                        webAPIMgr.setPrivacy(privacyPreferencesModel);
                        storeModelLocal(model);
                        this.privacyPreferencesModel = model;
                        mResult.setSuccess(true);
                        ILoggerManager logMgr = (ILoggerManager)ServiceManager.getInstance().getManager("logger");
                        logMgr.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                                CLTypes.GaAction.GA_PREFERENCES_PRIVACY_PREFERENCES_SAVED);
                    }
                } catch (NetworkException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    privacyPreferencesModel = getPrivacyPreferencesLocal();
                } catch (IOException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    privacyPreferencesModel = getPrivacyPreferencesLocal();
                    mResult.setIoError(true);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new AccPrefsPrivacyEvent(privacyPreferencesModel, mResult));
            }
        }).tags(PRIVACY_UPDATE_JOB_TAG).build());
    }

    /**
     * Refreshes the full list of blacklist entries on a worker job and posts it as a
     * BlacklistEntriesEvent. Success is set as soon as the fetch returns, even if the response or
     * its inner Blacklist is null. In that case, and on any exception, the entry list stays null
     * and the cache is left as it was.
     */
    @Override
    public void getBlacklist() {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            ArrayList<BlacklistItemModel> blacklistEntries;

            @Override
            public void onJobRun() {

                    ServiceManager svcMgr = ServiceManager.getInstance();
                    try {
                        WebAPIManager webAPIMgr = (WebAPIManager) svcMgr.getManager("web_api");
                        BlacklistModel blacklistModel = webAPIMgr.getBlacklistSettings();
                        mResult.setSuccess(true);
                        if (blacklistModel != null) {
                            BlacklistModel.Blacklist blacklist = blacklistModel.getBlacklist();
                            if (blacklist != null) {
                                // The server entries are sorted newest first, in place, before
                                // they are converted.
                                blacklistEntries = BlacklistConverter.getBlacklistEntriesFromWebModel(sortBlacklistEntries(blacklist.getEntries()));

                                // Replace the whole cached blacklist with the fresh server copy
                                ModelStorageManager modelStorageManager = (ModelStorageManager)ServiceManager.getInstance().getManager("model_storage");
                                // The delete must run before updateData; in the reverse order the
                                // freshly written entries would be wiped.
                                modelStorageManager.deleteData(new BlacklistItemModel());
                                modelStorageManager.updateData(blacklistEntries, new BlacklistItemModel());
                            }
                        }
                    } catch (NetworkException e) {
                        ASLog.e("Can't save data to WebAPI.", e);
                    } catch (IOException e) {
                        ASLog.e("Can't save data to WebAPI.", e);
                        mResult.setIoError(true);
                    }

            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new BlacklistEntriesEvent(blacklistEntries, mResult));
            }
        }).tags(BLACKLIST_GET_LIST_JOB_TAG).build());
    }

    /**
     * Adds one entry on a worker job, through performJob with no tag. The entry is stamped with
     * the current account login and cached only after the server accepts it, so nothing is stored
     * on failure. The same entry object is posted back in the BlacklistAddEntryEvent either way,
     * and the result tells which case happened.
     */
    @Override
    public void addBlacklistEntry(BlacklistItemModel blacklistEntry) {
        performJob(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {

            @Override
            public void onJobRun() {
                ServiceManager svcMgr = ServiceManager.getInstance();
                try {
                    BlacklistEntryModel blacklistEntryModel = BlacklistConverter.getWebModelFromBlacklistEntry(blacklistEntry);
                    WebAPIManager webAPIMgr = (WebAPIManager) svcMgr.getManager("web_api");
                    webAPIMgr.addBlacklistEntry(blacklistEntryModel);

                    blacklistEntry.setAccountLogin(getCurrentAccountNumber());
                    storeModelLocal(blacklistEntry);

                    mResult.setSuccess(true);
                } catch (NetworkException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                } catch (IOException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    mResult.setIoError(true);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new BlacklistAddEntryEvent(blacklistEntry, mResult));
            }
        }).build());
    }

    /**
     * Updates, on the server, the entry identified by number, sending the converted blacklistEntry
     * as its new content, then stamps and caches the entry. The number is passed separately from
     * the entry, so the entry's own number may differ from it.
     */
    @Override
    public void updateBlacklistEntry(final String number, final BlacklistItemModel blacklistEntry) {
        performJob(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {

            @Override
            public void onJobRun() {
                ServiceManager svcMgr = ServiceManager.getInstance();
                try {
                    BlacklistEntryModel blacklistEntryModel = BlacklistConverter.getWebModelFromBlacklistEntry(blacklistEntry);
                    WebAPIManager webAPIMgr = (WebAPIManager) svcMgr.getManager("web_api");
                    webAPIMgr.updateBlacklistEntry(number, blacklistEntryModel);

                    blacklistEntry.setAccountLogin(getCurrentAccountNumber());
                    storeModelLocal(blacklistEntry);

                    mResult.setSuccess(true);
                } catch (NetworkException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                } catch (IOException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    mResult.setIoError(true);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new BlacklistUpdateEntryEvent(blacklistEntry, mResult));
            }
        }).build());
    }

    /**
     * Deletes the entry with the given number on the server, then removes the matching cached row.
     * The local delete runs only if the server call returned without throwing, so after a failure
     * the cached entry remains.
     */
    @Override
    public void deleteBlacklistEntry(final String number) {
        performJob(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {

            @Override
            public void onJobRun() {
                ServiceManager svcMgr = ServiceManager.getInstance();
                try {
                    WebAPIManager webAPIMgr = (WebAPIManager) svcMgr.getManager("web_api");
                    webAPIMgr.deleteBlacklistEntry(number);

                    mResult.setSuccess(true);

                    ModelStorageManager modelStorageManager = (ModelStorageManager)ServiceManager.getInstance().getManager("model_storage");
                    BlacklistItemModel blacklistItemModel = new BlacklistItemModel();
                    // Template row: the storage delete matches on this number together with the
                    // current account login.
                    blacklistItemModel.setNumber(number);
                    blacklistItemModel.setAccountLogin(getCurrentAccountNumber());
                    modelStorageManager.deleteData(blacklistItemModel);

                } catch (NetworkException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                } catch (IOException e) {
                    ASLog.e("Can't save data to WebAPI.", e);
                    mResult.setIoError(true);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new BlacklistDeleteEntryEvent(number, mResult));
            }
        }).build());
    }

    /**
     * Returns every cached BlacklistItemModel, copied into a typed list. The collection query
     * takes no account conditions, unlike the preference lookups above.
     */
    @Override
    public ArrayList<BlacklistItemModel> getBlacklistLocal() {
        ArrayList<BlacklistItemModel> result = new ArrayList<>();
        for (ModelInterface mi : ((ModelStorageManager)ServiceManager.getInstance().getManager("model_storage")).getCollection(new BlacklistItemModel())) {
            BlacklistItemModel bi = (BlacklistItemModel)mi;
            result.add(bi);
        }
        return result;
    }

    /**
     * Sorts the server entries in place by createdAt, newest first, and returns the same list;
     * null or empty input is returned untouched. An entry that is null, has no timestamp or fails
     * to parse compares as equal to the other entry. A parse failure is logged rather than thrown.
     */
    private List<BlacklistEntry> sortBlacklistEntries(List<BlacklistEntry> blacklistEntries) {
        if (blacklistEntries != null && !blacklistEntries.isEmpty()) {
            // A new formatter per call means the comparator's parse calls use a SimpleDateFormat
            // owned by this call alone; SimpleDateFormat is not thread-safe.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(BLACKLIST_DATE_FORMAT, Locale.US);
            TimeZone tz = TimeZone.getTimeZone("UTC");
            dateFormat.setTimeZone(tz);

            // Newest entries first
            Collections.sort(blacklistEntries, new Comparator<BlacklistEntry>() {
                @Override
                public int compare(BlacklistEntry entry1, BlacklistEntry entry2) {
                    if (entry1 == null || entry2 == null) return 0;
                    String created1 = entry1.getCreatedAt();
                    String created2 = entry2.getCreatedAt();
                    if (created1 != null && created2 != null) {
                        try {
                            long time1 = dateFormat.parse(created1).getTime();
                            // The arguments are swapped to get descending order. Example: times of
                            // 1000 and 2000 ms for entry1 and entry2 give Long.compare(2000, 1000)
                            // = 1, so entry2, the newer one, sorts first.
                            return Long.compare(dateFormat.parse(created2).getTime(), time1);
                        } catch (ParseException e) {
                            ASLog.e("Error occurred during blacklist sorting.", e);
                        }
                    }
                    return 0;
                }
            });
        }
        return blacklistEntries;
    }

    /**
     * Scans every cached entry linearly using exact string equality with no normalization, so a
     * number formatted differently from the stored one won't match. number must not be null, since
     * equals is called on it.
     */
    @Override
    public boolean isPhoneNumberBlacklisted(String number) {
        ArrayList<BlacklistItemModel> blacklistItemModels = getBlacklistLocal();
        for (BlacklistItemModel blacklist : blacklistItemModels) {
            if (number.equals(blacklist.getNumber())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void resetRoamingCheckTimestamp() {
    }

    /**
     * Fetches the cellular calling mode for the current account, caches it, then posts a
     * CallingModeReceivedEvent. The web API and account managers are looked up on the calling
     * thread before the job is queued. With no current account, nothing is fetched and the event
     * carries a null config and an unsuccessful result.
     */
    @Override
    public void getKazooAccountSettingsAsync() {
        final ServiceManager svcMgr = ServiceManager.getInstance();
        final WebAPIManager webAPIMgr = (WebAPIManager) svcMgr.getManager("web_api");
        final IAccountManager accountManager = (IAccountManager) svcMgr.getManager("account");
        performJob(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            CellularConfig cellCfg;
            @Override
            public void onJobRun() {
                AccountModel accountModel = getCurrentAccount();
                if(accountModel!=null){
                    try {
                        cellCfg = webAPIMgr.getCellularModeRemote(accountModel);
                        storeModelLocal(cellCfg);
                        mResult.setSuccess(true);
                    } catch (NetworkException e) {
                        ASLog.e("Can't get data from WebAPI.", e);
                    } catch (IOException e) {
                        ASLog.e("Can't get data from WebAPI.", e);
                        mResult.setIoError(true);
                    }
                }
            }

            @Override
            public void onJobFinish() {
                // The login is read again at finish time, so params holds the account that is
                // current when the event is posted, or stays empty when no account is set.
                List<String> params = new ArrayList<>();
                if (accountManager.getCurrentAccount() != null) {
                    params.add(accountManager.getCurrentAccount().getLogin());
                }
                getEventBus().post(new CallingModeReceivedEvent(cellCfg, params, mResult));
            }
        }).tags("get_calling_mode_tag").build());
    }

    /**
     * Reads the stored cellular config for the account that AccountManager reports as current; it
     * casts to the concrete AccountManager rather than to IAccountManager.
     */
    @Override
    public CellularConfig getCellularConfigLocal() {
        final ServiceManager svcMgr = ServiceManager.getInstance();
        final AccountManager accountManager = (AccountManager) svcMgr.getManager("account");
        return getCellularConfigFromStorage(accountManager.getCurrentAccount());
    }

        /**
         * Sends a cellular config update on a worker job. The requested config is stored locally
         * before the server call, so the cache holds it even if the call fails. On success, the
         * event carries the config returned by updateCellularMode; on failure, the config read
         * back from storage. ioError is set only when the failure was an IOException.
         */
        @Override
    public void updateCellularConfigAsync(final CellularConfig cellCfg) {
        final WebAPIManager webAPIMgr = ((WebAPIManager) ServiceManager.getInstance().getManager("web_api"));

        performJob(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            // Starts as the requested config; onJobRun replaces it with either the server's answer
            // or the stored copy before onJobFinish posts it.
            private CellularConfig finalCellCfg = cellCfg;

            @Override
            public void onJobRun() {
                try {
                    AccountModel accountModel = ((AccountManager) ServiceManager.getInstance().getManager("account")).getCurrentAccount();
                    // The cached outbound caller ID is sent along with the update. When no privacy
                    // preferences are cached, it comes from a new empty PrivacyPreferencesModel.
                    String outboundCallerIDNumber = getPrivacyPreferencesLocal().getOutboundCallerIDNumber();
                    storeModelLocal(cellCfg);
                    finalCellCfg = webAPIMgr.updateCellularMode(cellCfg, accountModel, outboundCallerIDNumber);
                    mResult.setSuccess(true);
                } catch (NetworkException | IOException e) {
                    ASLog.d("Unable to update cellular configuration: " + e.getMessage());
                    finalCellCfg = getCellularConfigLocal();
                    mResult.setIoError(e instanceof IOException);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new CellularConfigUpdatedEvent(finalCellCfg, mResult));
            }
        }).tags("cell_cfg_update_tag").build());
    }
}
