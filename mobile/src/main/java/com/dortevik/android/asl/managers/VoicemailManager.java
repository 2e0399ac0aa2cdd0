/*
 * Keeps the voicemail list and folder list for the signed-in account in step with the web API and
 * a local model store. It offers blocking methods plus async wrappers that run them as worker
 * jobs. Each wrapper calls its blocking counterpart in onJobRun and posts the outcome on the event
 * bus in onJobFinish; most of them post only after a success, after marking the inherited mResult
 * successful. On failure, several blocking methods post their own event carrying a JobResult.
 * Paging state lives in the stored FolderModel row for the current account and mCurrentFolder.
 * Store lookups are scoped by createFilter, whose empty result means no account is set and makes
 * each method that uses it return early.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.events.VoicemailDeleteEvent;
import com.dortevik.android.asl.events.VoicemailEmptyTrashEvent;
import com.dortevik.android.asl.events.VoicemailGetCachedFoldersEvent;
import com.dortevik.android.asl.events.VoicemailGetEvent;
import com.dortevik.android.asl.events.VoicemailGetFoldersEvent;
import com.dortevik.android.asl.events.VoicemailGetNextEvent;
import com.dortevik.android.asl.events.VoicemailMoveEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.converters.VoicemailConverter;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.models.webapi.VoicemailFoldersModel;
import com.dortevik.android.asl.models.webapi.VoicemailMessagesModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.NotificationInfo;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.jcc.types.CLTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class VoicemailManager extends AbsVoicemailManager {

    /**
     * Tags attached to the move, folder and empty-trash jobs; the get and load-next jobs pass
     * inline tag strings instead.
     */
    private static final String VOICEMAILS_MOVE_JOB_TAG = "voicemails_move_tag";
    private static final String FOLDERS_GET_JOB_TAG = "folders_get_tag";
    private static final String EMPTY_TRASH_JOB_TAG = "empty_trash_tag";

    /**
     * Index of the first page requested from the web API. It is also the page getCurrentPage
     * reports when the current folder has no stored row.
     */
    private static final int FIRST_PAGE = 0;

    public VoicemailManager(Context context) {
        super(context);
    }

    @Override
    public ArrayList<VoicemailModel> getNewVoicemails() {
        // Passing true reassigns the same folder and clears mIsFullLoaded, so later paging through
        // loadNextVoicemailsFromWeb starts over.
        return getNewVoicemailsInFolder(mCurrentFolder, true);
    }

    @Override
    public void getNewVoicemailsAsync() {
        // Runs the first-page load of the current folder on a worker job, which also rewrites that
        // folder's stored messages.
        getNewVoicemailsInFolderAsync(mCurrentFolder);
    }

    /**
     * Fetches the first page of 10 messages of folder. With asyncFullLoad true it first makes
     * folder the current one and clears mIsFullLoaded, which lets setCurrentPage and paging act on
     * this folder afterwards. Returns the converted list, or null when the request failed or the
     * API returned nothing. In the null case it has already posted a VoicemailGetEvent with a null
     * list and the JobResult.
     */
    private ArrayList<VoicemailModel> getNewVoicemailsInFolder(String folder, boolean asyncFullLoad) {
        if(asyncFullLoad) {
            mCurrentFolder = folder;
            mIsFullLoaded = false;
        }

        JobResult jr = new JobResult();
        WebAPIManager wam = (WebAPIManager)ServiceManager.getInstance().getManager("web_api");
        VoicemailMessagesModel messages = null;
        try {
            messages = wam.getVoicemailsInFolder(folder, FIRST_PAGE, 10);
        } catch (NetworkException e) {
            ASLog.e("Network error occurred during voicemail retrieve procedure.", e);
            jr.setErrorMessage(e.getMessage());
            jr.setErrorCode(e.getErrorCode());
        } catch (IOException e) {
            ASLog.e("Connection error occurred during voicemail retrieve procedure.", e);
            jr.setIoError(true);
        }
        ArrayList<VoicemailModel> result = null;
        if (messages != null) {
            result = VoicemailConverter.convertVoicemailWebToAslModel(folder, messages);
        }
        else {
            // Posted only for failures; a successful load is announced by the async caller after
            // it has stored the list.
            getEventBus().post(new VoicemailGetEvent(null, null, jr));
        }

        return result;
    }

    @Override
    public void getNewVoicemailsInFolderAsync(final String folder) {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            // Held in a field of the runnable so that onJobRun can produce the list and
            // onJobFinish can consume it. A null list means the failure event was already posted,
            // so the finish step does nothing.
            ArrayList<VoicemailModel> voicemails;
            @Override
            public void onJobRun() {
                voicemails = getNewVoicemailsInFolder(folder, true);
            }

            @Override
            public void onJobFinish() {
                if(voicemails != null) {
                    // Firstly clearing all data in this folder in DB and then update it with fresh data.
                    clearAllMessagesInFolderFromDb(folder);
                    ModelStorageManager modelStorageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
                    modelStorageManager.insertData(voicemails);
                    // setCurrentPage writes to mCurrentFolder, which onJobRun set to folder, so
                    // this folder's page returns to 0 and the next load asks for page 1. If the
                    // folder has no stored row yet, this only logs an error.
                    setCurrentPage(0);

                    // Sort by date.
                    Collections.sort(voicemails, new Comparator<VoicemailModel>() {
                        @Override
                        public int compare(VoicemailModel lhs, VoicemailModel rhs) {
                            // Arguments are reversed so the newest date comes first, and
                            // Long.compare avoids overflow from subtracting timestamps. The sort
                            // runs after the insert, so it orders only the posted list.
                            return Long.compare(rhs.getDate(), lhs.getDate());
                        }
                    });

                    mResult.setSuccess(true);
                    // Removing the folder records that it now holds fresh data; deleteVoicemails
                    // and moveVoicemails add folders to this set.
                    mInvalidatedFolders.remove(folder);
                    VoicemailGetEvent event = new VoicemailGetEvent(voicemails, folder, mResult);
                    getEventBus().post(event);
                }
            }
        }).tags("voicemails_get_tag").build());
    }

    /**
     * Takes the first folder named exactly INBOX (case-sensitive, unlike the sort comparators),
     * stores its new-message count locally and returns it. With no such folder it returns 0 and
     * leaves the stored count untouched.
     */
    private int updateVoicemailsCountFromFolders(List<FolderModel> folders) {
        for (FolderModel folder : folders) {
            if ("INBOX".equals(folder.getName())) {
                int newMessagesCount = folder.getNewMessages();
                setNewVoicemailsCountLocally(newMessagesCount);
                return newMessagesCount;
            }
        }

        return 0;
    }

    @Override
    public int getNewVoicemailsCountFromWeb() {
        WebAPIManager wam = (WebAPIManager) ServiceManager.getInstance().getManager("web_api");
        // Stays -1 when the folder request throws or returns null. Because count is assigned
        // before the second request, a failure while fetching the INBOX page still returns the
        // count and only skips the timestamp update.
        int count = -1;
        try {
            VoicemailFoldersModel model = wam.getVoicemailFolders();

            if (model != null) {
                List<FolderModel> folders = VoicemailConverter.convertFolderWebToAslModel(model);
                count = updateVoicemailsCountFromFolders(folders);
                // Retrieving a timestamp of the last message received.
                if (count > 0) {
                    // Example: with 3 new messages, the first 10 INBOX messages are fetched,
                    // sorted newest first, and the date of element 0 is saved under
                    // voicemails_sync_time. With 0 new messages, no second request is made and the
                    // saved time is kept.
                    VoicemailMessagesModel inboxVoicemails = wam.getVoicemailsInFolder("INBOX", 0, 10);
                    if (inboxVoicemails != null) {
                        ArrayList<VoicemailModel> list = VoicemailConverter.convertVoicemailWebToAslModel("INBOX", inboxVoicemails);
                        if (!list.isEmpty()) {
                            Collections.sort(list, new Comparator<VoicemailModel>() {
                                @Override
                                public int compare(VoicemailModel lhs, VoicemailModel rhs) {
                                    return Long.compare(rhs.getDate(), lhs.getDate());
                                }
                            });
                            long newVoicemailsTimestamp = list.get(0).getDate();
                            PreferencesManager prefManager = (PreferencesManager)ServiceManager.getInstance().getManager("preference");
                            prefManager.putLong("voicemails_sync_time", newVoicemailsTimestamp);
                        }
                    }
                }
            }
        } catch (NetworkException | IOException e) {
            ASLog.e("An error occurred during procedure of retrieving new voicemails count.", e);
        }
        return count;
    }

    @Override
    public NotificationInfo getUnreadVoicemailInfo() {
        int unreadVoicemailsCount = getNewVoicemailsCountFromWeb();
        String senderName = null;
        // Only when exactly one message is unread is the INBOX page fetched to name the sender;
        // for 0, several, or -1 after a failed count, senderName stays null.
        if (unreadVoicemailsCount == 1) {
            // The one-argument overload passes false, so this lookup leaves mCurrentFolder and
            // mIsFullLoaded alone. On failure it still posts a VoicemailGetEvent.
            List<VoicemailModel> list = getNewVoicemailsInFolder("INBOX");
            if (list != null && !list.isEmpty()) {
                int amountOfLoadedMail = list.size();
                for(int i = 0; i < amountOfLoadedMail; ++i) {
                    VoicemailModel model = list.get(i);
                    // Takes the first message flagged new in the order the converter returned,
                    // since this list is not sorted. The sender's visible name is passed through
                    // the phone number formatter.
                    if (model.getIsNew()) {
                        senderName = PhoneNumberFormatter.formatNumber(model.getVisibleSenderName());
                        break;
                    }
                }
            }
        }
        return new NotificationInfo(senderName, unreadVoicemailsCount);
    }

    @Override
    public void loadNextVoicemailsAsync() {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            ArrayList<VoicemailModel> voicemails;
            @Override
            public void onJobRun() {
                // loadNextVoicemailsFromWeb returns an empty list rather than null on its own
                // early exits and after a failed request. In those cases this job still marks
                // mResult successful and posts a VoicemailGetNextEvent with an empty list.
                voicemails = loadNextVoicemailsFromWeb();
            }

            @Override
            public void onJobFinish() {
                if(voicemails != null) {
                    mResult.setSuccess(true);
                    getEventBus().post(new VoicemailGetNextEvent(voicemails, mCurrentFolder, null, mResult));
                }
            }
        }).tags("voicemails_load_next_tag").build());
    }

    /**
     * Loads the page after the stored one for mCurrentFolder and stores only messages not already
     * kept locally. Example: a stored page of 0 requests page 1 of 10 messages. If that page has
     * messages, they are returned and the stored page becomes 1. If it is empty, mIsFullLoaded is
     * set, and later calls skip the server until a first-page reload clears it.
     */
    private ArrayList<VoicemailModel> loadNextVoicemailsFromWeb() {
        ArrayList<VoicemailModel> nextVoicemails = new ArrayList<>();
        int currentPage = getCurrentPage();
        int nextPage = currentPage + 1;
        // -1 from getCurrentPage means no current account, so nothing can be scoped to one.
        if(currentPage == -1) {
            return nextVoicemails;
        }

        ServiceManager sm = ServiceManager.getInstance();
        WebAPIManager wam = (WebAPIManager) sm.getManager("web_api");
        ModelStorageManager msm = (ModelStorageManager) sm.getManager("model_storage");
        HashMap<String, String> filter = createFilter();
        // Checked again because createFilter reads the current account anew on each call.
        if(filter.isEmpty()) {
            return nextVoicemails;
        }
        // If all voicemails are loaded for particular folder, then there is no sense to request new ones from server.
        if(!mIsFullLoaded) {
            VoicemailMessagesModel messages = null;
            JobResult jr = new JobResult();
            String errorMessage = null;
            try {
                messages = wam.getVoicemailsInFolder(mCurrentFolder, nextPage, 10);
            } catch (NetworkException e) {
                // A NetworkException leaves jr without any flag, so the posted event carries only
                // the message; an IOException also sets the I/O flag.
                ASLog.e("Network error occurred during voicemail retrieve procedure.", e);
                errorMessage = e.getMessage();
            } catch (IOException e) {
                ASLog.e("Connection error occurred during voicemail retrieve procedure.", e);
                jr.setIoError(true);
                errorMessage = e.getMessage();
            }
            if(messages != null) {
                List<VoicemailMessagesModel.VoicemailMessage> list = messages.getMessages();
                // A null message list counts as neither a page nor the end: nothing is stored, the
                // page is not advanced and no event is posted here.
                if(list != null) {
                    // Is this a last page?
                    if(list.isEmpty()) {
                        mIsFullLoaded = true;
                    }
                    else {
                        nextVoicemails = VoicemailConverter.convertVoicemailWebToAslModel(mCurrentFolder, messages);
                        for(int i = 0; i < nextVoicemails.size(); ++i) {
                            VoicemailModel model = nextVoicemails.get(i);
                            // The same map is reused, so each iteration overwrites the web id key
                            // while keeping the account key, making each lookup per account and
                            // per message.
                            filter.put("voicemail_web_id_name", model.getWebId());
                            // Storing voicemail in DB only if it wasn't already stored.
                            if(msm.getCollectionFiltered(new VoicemailModel(), filter).isEmpty()) {
                                msm.storeData(model);
                            }
                        }
                        // Advanced only after a non-empty page, so a failed request asks for the
                        // same page number next time.
                        setCurrentPage(nextPage);
                    }
                    // Sort by date.
                    Collections.sort(nextVoicemails, new Comparator<VoicemailModel>() {
                        @Override
                        public int compare(VoicemailModel lhs, VoicemailModel rhs) {
                            return Long.compare(rhs.getDate(), lhs.getDate());
                        }
                    });

                }
            }
            else {
                // The failure is posted here; the method still returns the empty list created at
                // the start.
                getEventBus().post(new VoicemailGetNextEvent(null, null, errorMessage, jr));
            }
        }
        return nextVoicemails;
    }

    @Override
    protected List<VoicemailModel> getNewVoicemailsInFolder(String folder) {
        // Implements the base-class hook with false, so the current folder and the full-load flag
        // stay unchanged.
        return getNewVoicemailsInFolder(folder, false);
    }

    @Override
    protected String getVoicemailBoxId() {
        // This implementation has no voicemail box id and always returns null.
        return null;
    }

    @Override
    public ArrayList<FolderModel> getFolders() {
        ServiceManager sm = ServiceManager.getInstance();
        WebAPIManager wam = (WebAPIManager) sm.getManager("web_api");
        ModelStorageManager msm = (ModelStorageManager) sm.getManager("model_storage");
        VoicemailFoldersModel model = null;
        try {
            model = wam.getVoicemailFolders();
        } catch (NetworkException e) {
            ASLog.e("Network error occurred during voicemail folders retrieve procedure.", e);
        } catch (IOException e) {
            ASLog.e("Connection error occurred during voicemail folders retrieve procedure.", e);
        }
        ArrayList<FolderModel> foldersList;
        if(model == null) {
            foldersList = getCachedFolders();
        }
        else {
            foldersList = VoicemailConverter.convertFolderWebToAslModel(model);
            updateVoicemailsCountFromFolders(foldersList);
            // DB data is being updated or inserted only if request to server has succeeded.
            msm.clearAll(new FolderModel());
            msm.insertData(foldersList);
        }

        // INBOX goes first, Trash goes last, and the rest sort by case-insensitive name. Example:
        // Work, Trash, INBOX, Archive sort as INBOX, Archive, Work, Trash.
        Collections.sort(foldersList, new Comparator<FolderModel>() {
            @Override
            public int compare(FolderModel folder1, FolderModel folder2) {
                if (folder1.getName().equalsIgnoreCase("INBOX") || folder2.getName().equalsIgnoreCase("Trash")) {
                    return -1;
                } else if (folder1.getName().equalsIgnoreCase("Trash") || folder2.getName().equalsIgnoreCase("INBOX")) {
                    return 1;
                } else {
                    return folder1.getName().compareToIgnoreCase(folder2.getName());
                }
            }
        });

        return foldersList;
    }

    @Override
    public void getFoldersAsync() {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            ArrayList<FolderModel> folders;
            @Override
            public void onJobRun() {
                // getFolders never returns null here, but it may return cached or empty data.
                // onJobFinish still marks mResult successful and posts the event.
                folders = getFolders();
            }

            @Override
            public void onJobFinish() {
                boolean isCurrentFolderRemoved = true;
                // The name match is exact and case-sensitive. An empty list, for instance after a
                // failed request with an empty cache, leaves isCurrentFolderRemoved true and
                // switches to INBOX.
                for(FolderModel model : folders) {
                    // Checking if current folder is still existent.
                    if(model.getName().equals(mCurrentFolder)) {
                        isCurrentFolderRemoved = false;
                        break;
                    }
                }

                boolean isFolderChanged = false;
                // If current folder doesn't exist any more, then go to Inbox folder by default.
                if(isCurrentFolderRemoved) {
                    // Clearing mIsFullLoaded lets paging run again for INBOX, and isFolderChanged
                    // in the event tells listeners that the current folder moved.
                    mCurrentFolder = "INBOX";
                    mIsFullLoaded = false;
                    isFolderChanged = true;
                }
                mResult.setSuccess(true);
                getEventBus().post(new VoicemailGetFoldersEvent(folders, isFolderChanged, null, mResult));
            }
        }).tags(FOLDERS_GET_JOB_TAG).build());
    }


    @Override
    public ArrayList<FolderModel> getCachedFolders() {
        ArrayList<FolderModel> folders = new ArrayList<>();
        ModelStorageManager dbm = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        HashMap<String, String> filter = createFilter();
        if(filter.isEmpty()) {
            return folders;
        }
        ArrayList<ModelInterface> modelFolders = dbm.getCollectionFiltered(new FolderModel(), filter);
        for(ModelInterface modelInterface : modelFolders) {
            folders.add((FolderModel)modelInterface);
        }

        Collections.sort(folders, new Comparator<FolderModel>() {
            @Override
            public int compare(FolderModel folder1, FolderModel folder2) {
                if (folder1.getName().equalsIgnoreCase("INBOX") || folder2.getName().equalsIgnoreCase("Trash")) {
                    return -1;
                } else if (folder1.getName().equalsIgnoreCase("Trash") || folder2.getName().equalsIgnoreCase("INBOX")) {
                    return 1;
                } else {
                    return folder1.getName().compareToIgnoreCase(folder2.getName());
                }
            }
        });


        return folders;
    }

    @Override
    public void getCachedFoldersAsync() {
        // We don't need to use JobResult here, because in this case we are getting data from local database instead of Web API.
        performJob(new WorkerJob.Builder().runnable(new JobRunnable() {
            ArrayList<FolderModel> folders;
            @Override
            public void onJobRun() {
                // Runs through a plain builder with performJob and no tag, unlike the web API
                // jobs.
                folders = getCachedFolders();

            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new VoicemailGetCachedFoldersEvent(folders));
            }
        }).build());
    }

    @Override
    public boolean deleteVoicemails(ArrayList<VoicemailModel> voicemails) {
        HashMap<String, String> filter = createFilter();
        if(filter.isEmpty()) {
            return false;
        }
        boolean result = false;
        ServiceManager sm = ServiceManager.getInstance();
        WebAPIManager wam = (WebAPIManager)sm.getManager("web_api");
        ModelStorageManager msm = (ModelStorageManager)sm.getManager("model_storage");
        try {
            wam.deleteVoicemails(voicemails, null);
            result = true;
            // Deleting from database.
            ArrayList<ModelInterface> deletedModels = new ArrayList<>();
            for(VoicemailModel model : voicemails) {
                filter.put("voicemail_web_id_name", model.getWebId());
                deletedModels.addAll(msm.getCollectionFiltered(new VoicemailModel(), filter));
            }
            msm.deleteModels(deletedModels);
            // Trash stays in the invalidated set until getNewVoicemailsInFolderAsync reloads that
            // folder.
            mInvalidatedFolders.add("Trash");
        } catch (NetworkException e) {
            ASLog.e("Network error occurred during voicemail deleting.", e);
            getEventBus().post(new VoicemailDeleteEvent(null, new JobResult()));
        } catch (IOException e) {
            ASLog.e("Connection error occurred during voicemail deleting.", e);
        }

        return result;
    }

    @Override
    public boolean moveVoicemails(ArrayList<VoicemailModel> voicemails, String targetFolder) {
        HashMap<String, String> filter = createFilter();
        if(filter.isEmpty()) {
            return false;
        }

        boolean result = false;
        ServiceManager sm = ServiceManager.getInstance();
        WebAPIManager wam = (WebAPIManager)sm.getManager("web_api");
        ModelStorageManager msm = (ModelStorageManager)sm.getManager("model_storage");
        try {
            wam.moveVoicemails(voicemails, targetFolder, null);
            result = true;
            // Storing changes in the database.
            ArrayList<ModelInterface> modifiedModels = new ArrayList<>();
            for(VoicemailModel model : voicemails) {
                filter.put("voicemail_web_id_name", model.getWebId());
                ArrayList<ModelInterface> list = msm.getCollectionFiltered(new VoicemailModel(), filter);
                for(ModelInterface modelInterface : list) {
                    ((VoicemailModel)modelInterface).setFolderName(targetFolder);
                }
                modifiedModels.addAll(list);
            }
            msm.storeData(modifiedModels);
            // targetFolder stays marked invalidated until a first-page reload of it clears the
            // mark.
            mInvalidatedFolders.add(targetFolder);
        } catch (NetworkException e) {
            ASLog.e("Network error occurred during voicemail moving.", e);
            getEventBus().post(new VoicemailMoveEvent(null, new JobResult()));
        } catch (IOException e) {
            ASLog.e("Connection error occurred during voicemail moving.", e);
            JobResult jr = new JobResult();
            jr.setIoError(true);
            getEventBus().post(new VoicemailMoveEvent(null, jr));
        }

        return result;
    }

    @Override
    public void moveVoicemailsAsync(final ArrayList<VoicemailModel> voicemails, final String targetFolder) {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            boolean isSuccess;

            @Override
            public void onJobRun() {
                isSuccess = moveVoicemails(voicemails, targetFolder);
            }

            @Override
            public void onJobFinish() {
                // On success it logs a voicemail-move UI event and posts the list it was given;
                // failures were already posted by moveVoicemails.
                if(isSuccess) {
                    ILoggerManager logger = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
                    logger.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_VOICEMAIL, CLTypes.GaAction.GA_VOICEMAIL_MOVE);
                    mResult.setSuccess(true);
                    getEventBus().post(new VoicemailMoveEvent(voicemails, mResult));
                }
            }
        }).tags(VOICEMAILS_MOVE_JOB_TAG).build());
    }

    @Override
    public boolean emptyTrash() {
        WebAPIManager wam = (WebAPIManager) ServiceManager.getInstance().getManager("web_api");
        boolean result = false;
        try {
            wam.emptyTrash();
            result = true;
            // Clearing trash in local DB only if request to server was successful.
            clearAllMessagesInFolderFromDb("Trash");
            // This resets the page of the Trash folder.
            resetTrashPage();
        } catch (NetworkException e) {
            ASLog.e("Network error occurred during empty trash request.", e);
            getEventBus().post(new VoicemailEmptyTrashEvent(new JobResult()));
        } catch (IOException e) {
            ASLog.e("Connection error occurred during empty trash request.", e);
            JobResult jr = new JobResult();
            jr.setIoError(true);
            getEventBus().post(new VoicemailEmptyTrashEvent(jr));
        }

        return result;
    }

    @Override
    public void emptyTrashAsync() {
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
            boolean isSuccess;
            @Override
            public void onJobRun() {
                isSuccess = emptyTrash();
            }

            @Override
            public void onJobFinish() {
                // The event is posted here only on success, since emptyTrash has already posted
                // its own event for each failure.
                if(isSuccess) {
                    mResult.setSuccess(true);
                    getEventBus().post(new VoicemailEmptyTrashEvent(mResult));
                }
            }
        }).tags(EMPTY_TRASH_JOB_TAG).build());
    }



    @Override
    protected String getVoicemailUrl(String webId) throws IOException, NetworkException {
        ServiceManager sm = ServiceManager.getInstance();
        WebAPIManager wam = (WebAPIManager)sm.getManager("web_api");
        return wam.getVoicemailUrlForDownload(webId);
    }

    @Override
    protected VoicemailModel convertVoicemailModel(VoicemailModel model, HashMap<String, ContactModel> phoneToContactMap) {
        // Delegates to the converter, which receives the phone-to-contact map passed in.
        return VoicemailConverter.getActualVoicemailItem(model, phoneToContactMap);
    }

    /**
     * Returns -1 when no account is set. Otherwise it returns the stored page of mCurrentFolder
     * for this account, or FIRST_PAGE when that folder has no stored row. Example: with no row it
     * returns 0, so loadNextVoicemailsFromWeb asks for page 1.
     */
    private int getCurrentPage() {
        HashMap<String, String> filter = createFilter();
        if(filter.isEmpty()) {
            return -1;
        }
        filter.put("folder_name",mCurrentFolder);
        ModelStorageManager dbm = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        ArrayList<ModelInterface> folders = dbm.getCollectionFiltered(new FolderModel(), filter);

        return !folders.isEmpty() ? ((FolderModel)folders.get(0)).getCurrentPage() : FIRST_PAGE;
    }

    /**
     * Writes to the first stored row matching the account and mCurrentFolder. It never creates a
     * row, so a folder not yet stored gets no page and only an error is logged. It does nothing
     * when no account is set.
     */
    private void setCurrentPage(int currentPage) {
        HashMap<String, String> filter = createFilter();
        if(filter.isEmpty()) {
            return;
        }
        filter.put("folder_name",mCurrentFolder);
        ModelStorageManager dbm = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        ArrayList<ModelInterface> folders = dbm.getCollectionFiltered(new FolderModel(), filter);
        if(!folders.isEmpty()) {
            FolderModel model = (FolderModel)folders.get(0);
            model.setCurrentPage(currentPage);
            dbm.storeData(model);
        }
        else {
            ASLog.e("Failed to set current page for folder with name " + mCurrentFolder + ". Folder doesn't exist in DB");
        }
    }

    /**
     * Writes page 0 only to an existing Trash folder row; it never creates one.
     */
    private void resetTrashPage() {
        HashMap<String, String> filter = createFilter();
        if(filter.isEmpty()) {
            return;
        }
        // Unlike setCurrentPage, this ignores mCurrentFolder, and a missing Trash row is skipped
        // without logging.
        filter.put("folder_name", "Trash");
        ModelStorageManager dbm = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");
        ArrayList<ModelInterface> folders = dbm.getCollectionFiltered(new FolderModel(), filter);
        if(!folders.isEmpty()) {
            FolderModel model = (FolderModel)folders.get(0);
            model.setCurrentPage(0);
            dbm.storeData(model);
        }
    }

    @Override
    protected HashMap<String, String> createFilter() {
        HashMap<String, String> filter = new HashMap<>();
        IAccountManager am = (IAccountManager)ServiceManager.getInstance().getManager("account");
        AccountModel accountModel = am.getCurrentAccount();
        if(accountModel == null) {
            return filter;
        }
        filter.put("account_number", accountModel.getLogin());

        return filter;
    }
}
