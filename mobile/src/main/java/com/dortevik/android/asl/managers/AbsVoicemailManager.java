/*
 * Keeps a local cache of voicemails per folder and runs voicemail operations as background worker
 * jobs, posting the results as events on the event bus. Cache reads filter model storage by
 * subclass-supplied properties plus the folder name, and sort newest first. Background reads also
 * pass each message through the subclass conversion with the contact map. Mark-as-new, delete and
 * download-URL work goes through performJobWithReplacement under a per-operation tag.
 * mCurrentFolder and mIsFullLoaded are shared state that cache reads overwrite and release
 * restores. An empty filter from createFilter turns storage reads, updates and deletes into
 * no-ops.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.events.VoicemailDeleteEvent;
import com.dortevik.android.asl.events.VoicemailGetCachedEvent;
import com.dortevik.android.asl.events.VoicemailGetDownloadUrlEvent;
import com.dortevik.android.asl.events.VoicemailMarkAsNewOrHeardEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.jcc.types.CLTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

abstract class AbsVoicemailManager extends AbsManager implements IVoicemailManager {
    /**
     * These two tags have package visibility, unlike the others, and cancelGetVoicemailsJobs
     * cancels jobs under both of them.
     */
    static final String VOICEMAILS_GET_JOB_TAG = "voicemails_get_tag";
    static final String VOICEMAILS_LOAD_NEXT_JOB_TAG = "voicemails_load_next_tag";
    private static final String VOICEMAILS_MARK_AS_NEW_GET_JOB_TAG = "voicemails_mark_as_new_get_tag";
    private static final String VOICEMAILS_DELETE_JOB_TAG = "voicemails_delete_tag";
    private static final String VOICEMAILS_URL_GET_JOB_TAG = "voicemails_url_get_tag";

    /**
     * Starts as "INBOX" and release restores that value; every cache read overwrites it with the
     * folder being read.
     */
    String mCurrentFolder = "INBOX";
    /**
     * getCachedMessagesInFolder and release reset this to false, and this class never sets it to
     * true.
     */
    boolean mIsFullLoaded = false;
    /**
     * This class only reads this set, through isCacheInvalidatedForFolder.
     */
    HashSet<String> mInvalidatedFolders = new HashSet<>();

    AbsVoicemailManager(Context context) {
        super(context);
        // Starts an asynchronous load of all contacts as soon as the manager is built, through the
        // contacts manager held by ServiceManager.
        getContacts();
    }

    protected void getContacts() {
        ((IContactsManager) ServiceManager.getInstance().getManager("contacts")).getAllContactsAsync();
    }

    @Override
    public ArrayList<VoicemailModel> getCachedMessages() {
        return getCachedMessagesInFolder(mCurrentFolder);
    }

    @Override
    public void getCachedMessagesAsync() {
        getCachedMessagesInFolderAsync(mCurrentFolder);
    }

    /**
     * Besides returning the folder's cached messages, this switches mCurrentFolder to that folder
     * and clears the full-loaded flag. Both changes happen even when the filter is empty and an
     * empty list comes back.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<VoicemailModel> getCachedMessagesInFolder(String folderName) {
        mCurrentFolder = folderName;
        mIsFullLoaded = false;

        ModelStorageManager modelStorageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        ArrayList<VoicemailModel> voicemails = new ArrayList<>();

        HashMap<String, String> filterProperties = createFilter();

        if(filterProperties.isEmpty()) return voicemails;

        // map is the same object createFilter returned, not a copy, so the folder key is added to
        // that map itself.
        HashMap<String, String> map = filterProperties;
        map.put("voicemail_folder_name", folderName);

        ArrayList<ModelInterface> cachedMessages = modelStorageManager.getCollectionFiltered(
                new VoicemailModel(), map);
        for (ModelInterface model : cachedMessages) {
            // The cast relies on storage returning VoicemailModel instances when given a
            // VoicemailModel prototype.
            voicemails.add((VoicemailModel) model);
        }
        Collections.sort(voicemails, new Comparator<VoicemailModel>() {
            @Override
            public int compare(VoicemailModel t1, VoicemailModel t2) {
                // Arguments are swapped so the sort is descending by date. Dates 100, 300, 200
                // come out as 300, 200, 100.
                return Long.compare(t2.getDate(), t1.getDate());
            }
        });

        return voicemails;
    }

    @Override
    public void getCachedMessagesInFolderAsync(final String folderName) {
        // Set before the job is queued, so getCurrentFolder reports the requested folder right
        // away; the job sets it again when it reads the cache.
        mCurrentFolder = folderName;

        performJob(new WorkerJob.Builder()
                .runnable(new JobRunnable() {
                    // Filled on the worker in onJobRun and read in onJobFinish.
                    ArrayList<VoicemailModel> voicemails = new ArrayList<>();

                    @Override
                    public void onJobRun() {

                        ArrayList<VoicemailModel> cachedMessages = getCachedMessagesInFolder(folderName);

                        HashMap<String, ContactModel> contactsHashMap = ((IContactsManager) ServiceManager
                                .getInstance()
                                .getManager("contacts"))
                                .getAllNumbersWithContacts();

                        for (VoicemailModel model : cachedMessages) {
                            VoicemailModel result = convertVoicemailModel(model,
                                    contactsHashMap);
                            // convertVoicemailModel may return null, and such messages are left
                            // out of the event.
                            if (result != null) {
                                voicemails.add(result);
                            }
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        // The event names the folder argument, not whatever mCurrentFolder holds
                        // by the time the job finishes.
                        getEventBus().post(new VoicemailGetCachedEvent(voicemails, folderName));
                    }
                })
                .build());
    }

    @Override
    public void markAsNewAsync(final ArrayList<VoicemailModel> messages, final boolean isNew) {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    boolean isSuccess;

                    @Override
                    public void onJobRun() {
                        isSuccess = markAsNew(messages, isNew);
                    }

                    @Override
                    public void onJobFinish() {
                        // Only success posts an event here. markAsNew itself posts the
                        // network-error event, and a connection error posts nothing.
                        if (isSuccess) {
                            // The runnable's own result object is marked successful and sent along
                            // with the affected messages.
                            mResult.setSuccess(true);
                            getEventBus().post(new VoicemailMarkAsNewOrHeardEvent(messages, mResult));
                        }
                    }
                })
                .tags(VOICEMAILS_MARK_AS_NEW_GET_JOB_TAG)
                .build());
    }


    @Override
    public void updateVoicemalsLocalAsync() {
        performJob(new WorkerJob.Builder()
                .runnable(new JobRunnable() {
                    ArrayList<VoicemailModel> voicemails = new ArrayList<>();
                    String folder;

                    @Override
                    public void onJobRun() {
                        // Read on the worker when the job runs, not when it is queued, so a folder
                        // change made in between is respected.
                        folder = mCurrentFolder;
                        ArrayList<VoicemailModel> cachedMessages = getCachedMessagesInFolder(folder);

                        HashMap<String, ContactModel> contactsHashMap = ((IContactsManager) ServiceManager
                                .getInstance()
                                .getManager("contacts"))
                                .getAllNumbersWithContacts();

                        for (VoicemailModel model : cachedMessages) {
                            VoicemailModel item = convertVoicemailModel(model,
                                    contactsHashMap);
                            if (item != null) {
                                voicemails.add(item);
                            }
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        // The event names the folder that was read in onJobRun.
                        getEventBus().post(new VoicemailGetCachedEvent(voicemails, folder));
                    }
                })
                .build());
    }

    /**
     * Calls the web API first and sets the result to true as soon as that call returns. It then
     * updates the local copies of each message and stores them all in one storeData call. Returns
     * false without any network call when the filter is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean markAsNew(ArrayList<VoicemailModel> messages, boolean isNew) {
        boolean result = false;

        HashMap<String, String> filterProperties = createFilter();

        if(filterProperties.isEmpty()) return false;

        ServiceManager serviceManager = ServiceManager.getInstance();
        AbsWebAPIManager webAPIManager = (AbsWebAPIManager) serviceManager.getManager("web_api");
        ModelStorageManager modelStorageManager = (ModelStorageManager) serviceManager.getManager("model_storage");

        try {
            webAPIManager.markAsNew(messages, isNew, getVoicemailBoxId());
            result = true;

            ArrayList<ModelInterface> modelsToSave = new ArrayList<>();

            for (VoicemailModel vm : messages) {
                // The same map is reused for every message, and each put replaces the previous web
                // id. With messages A then B, the first lookup uses web id A and the second uses
                // B, both with the filter properties.
                HashMap<String, String> map = filterProperties;
                map.put("voicemail_web_id_name", vm.getWebId());

                ArrayList<ModelInterface> models = modelStorageManager.getCollectionFiltered(
                        new VoicemailModel(), map);
                for (ModelInterface mod : models) {
                    ((VoicemailModel) mod).setIsNew(isNew);
                    // The caller's message object changes only when storage holds at least one
                    // matching row for its web id.
                    vm.setIsNew(isNew);
                }
                modelsToSave.addAll(models);
            }

            modelStorageManager.storeData(modelsToSave);

        } catch (NetworkException e) {
            ASLog.e("Network error occurred during mark voicemail as new or read.", e);

            JobResult errorResult = new JobResult();
            errorResult.setErrorCode(e.getErrorCode());
            errorResult.setErrorMessage(e.getMessage());
            getEventBus().post(new VoicemailMarkAsNewOrHeardEvent(null, errorResult));
        } catch (IOException e) {
            // Connection errors are only logged: no event is posted and false is returned.
            ASLog.e("Connection error occurred during mark voicemail as new or read.", e);
        }
        return result;
    }

    @Override
    public void deleteVoicemailsAsync(final ArrayList<VoicemailModel> messages) {
        // deleteVoicemails runs on the worker. On success the finish step logs an analytics UI
        // event and posts the delete event; on failure nothing is posted.
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {
                    boolean isSuccess;

                    @Override
                    public void onJobRun() {
                        isSuccess = deleteVoicemails(messages);
                    }

                    @Override
                    public void onJobFinish() {
                        if (isSuccess) {
                            ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance()
                                    .getManager("logger");
                            // Recorded under the voicemail category with the delete action, only
                            // after a successful delete.
                            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_VOICEMAIL, CLTypes.GaAction.GA_VOICEMAIL_DELETE);

                            mResult.setSuccess(true);
                            getEventBus().post(new VoicemailDeleteEvent(messages, mResult));
                        }
                    }
                })
                .tags(VOICEMAILS_DELETE_JOB_TAG)
                .build());
    }

    @Override
    public boolean isCurrentFolderFullLoaded() {
        // The debug log is written only when the flag is true; the flag is returned unchanged
        // either way.
        if(mIsFullLoaded) {
            ASLog.d("Full loaded");
        }
        return mIsFullLoaded;
    }

    @Override
    public String getCurrentFolder() {
        return mCurrentFolder;
    }

    @Override
    public boolean release() {
        // Restores the default folder and clears the flag after the base release, then unregisters
        // from the event bus; the method returns true every time.
        super.release();
        mCurrentFolder = "INBOX";
        mIsFullLoaded = false;
        getEventBus().unregister(this);
        return true;
    }

    /**
     * Collects the IDs of stored rows that match the filter plus the folder, then deletes them by
     * ID. Nothing is deleted when the filter is empty.
     */
    @SuppressWarnings("unchecked")
    void clearAllMessagesInFolderFromDb(String folderName){
        ModelStorageManager modelStorageManager = (ModelStorageManager)
                ServiceManager.getInstance().getManager("model_storage");

        HashMap<String, String> filterProperties = createFilter();

        if(filterProperties.isEmpty()) return;

        HashMap<String, String> map = filterProperties;
        map.put("voicemail_folder_name", folderName);
        // As elsewhere, map is the filter object itself, so the folder key is written into it.
        ArrayList<Integer> ids = modelStorageManager.getFilteredColomnsIDs(
                new VoicemailModel(), map);
        modelStorageManager.deleteByIDs(new VoicemailModel(), ids);
    }

    @Override
    public int getNewVoicemailsCountLocally() {
        IPreferenceManager preferenceManager
                = (IPreferenceManager)ServiceManager
                .getInstance()
                .getManager("preference");
        // Returns 0 until a count has been saved under this preference key.
        return preferenceManager.getInteger("key_new_voicemails_count", 0);
    }

    @Override
    public void setNewVoicemailsCountLocally(int count) {
        IPreferenceManager preferenceManager
                = (IPreferenceManager)ServiceManager
                .getInstance()
                .getManager("preference");
        preferenceManager.putInteger("key_new_voicemails_count", count);
    }

    @Override
    public void getVoicemailUrlForDownloadAsync(final String uri) {
        // The event is posted in onJobFinish whatever the outcome, so listeners receive errors and
        // empty URLs as well as successes.
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {

                    String url;

                    @Override
                    public void onJobRun() {
                        try {
                            url = getVoicemailUrl(uri);
                            // Success requires a non-empty URL: a null or "" result gives success
                            // false with no error code, and the event still goes out.
                            mResult.setSuccess(!TextUtils.isEmpty(url));
                        } catch (NetworkException e) {
                            ASLog.e("Network error occurred during voicemail URL for download retrieve procedure.", e);

                            mResult.setErrorCode(e.getErrorCode());
                            mResult.setErrorMessage(e.getMessage());
                        } catch (IOException e) {
                            // Marks the result as a connection failure, unlike the network branch,
                            // which copies the server's error code and message.
                            mResult.setIoError(true);

                            ASLog.e("Connection error occurred during voicemail URL for download retrieve procedure.", e);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        getEventBus().post(new VoicemailGetDownloadUrlEvent(url, mResult));
                    }
                })
                .tags(VOICEMAILS_URL_GET_JOB_TAG)
                .build());
    }

    @Override
    public boolean isCacheInvalidatedForFolder(String folderName) {
        return mInvalidatedFolders.contains(folderName);
    }

    @Override
    public void cancelGetVoicemailsJobs(){
        // Cancels jobs tagged for the initial load and for loading the next page of voicemails.
        cancelJob(null, VOICEMAILS_GET_JOB_TAG);
        cancelJob(null, VOICEMAILS_LOAD_NEXT_JOB_TAG);
    }

    /**
     * Combines a stored message with the contacts keyed by number; returning null drops that
     * message from the cached event.
     */
    protected abstract VoicemailModel convertVoicemailModel(VoicemailModel model,
                                                            HashMap<String, ContactModel> contacts);

    /**
     * Must return the storage filter properties for the current account. An empty map disables
     * reads, updates and deletes in this class, and callers add keys to the returned map.
     */
    protected abstract HashMap<String, String> createFilter();

    protected abstract List<VoicemailModel> getNewVoicemailsInFolder(String folder);

    /**
     * Passed to the web API when marking messages as new or heard.
     */
    protected abstract String getVoicemailBoxId();

    /**
     * Resolves a stored voicemail path to a download URL. Network and connection failures
     * propagate to the caller as exceptions.
     */
    protected abstract String getVoicemailUrl(String path) throws IOException, NetworkException;
}
