/*
 * Event pairing a network job's result with a list of folder models, a refresh flag and an error
 * message string. All three extra values are stored as given and exposed through plain getters.
 * Nothing here checks them against the job result, so a subscriber must read each one separately.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.voicemails.FolderModel;

import java.util.ArrayList;

public class VoicemailGetFoldersEvent extends NetworkResultEvent {

    private final ArrayList<FolderModel> mFolders;
    private final boolean mNeedRefresh;
    private final String mErrorMessage;


    public VoicemailGetFoldersEvent(ArrayList<FolderModel> folders,
                                    boolean needRefresh, String errorMessage, JobResult result) {
        super(result);
        mFolders = folders;
        mNeedRefresh = needRefresh;
        mErrorMessage = errorMessage;
    }

    public ArrayList<FolderModel> getFolders() {
        return mFolders;
    }

    public boolean isNeedRefresh() {
        return mNeedRefresh;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
