/*
 * Event pairing a network job's result with a list of voicemail models, a folder name and an error
 * message string. The values are kept exactly as passed, with no copying or validation. A null
 * list, folder or message therefore reaches subscribers unchanged, and they must handle it
 * themselves.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;

import java.util.ArrayList;

public class VoicemailGetNextEvent extends NetworkResultEvent {

    private final ArrayList<VoicemailModel> mVoicemails;
    private final String mFolderName;
    private final String mErrorMessage;


    public VoicemailGetNextEvent(ArrayList<VoicemailModel> voicemails,
                                 String folderName, String errorMessage, JobResult result) {
        super(result);
        mVoicemails = voicemails;
        mFolderName = folderName;
        mErrorMessage = errorMessage;
    }

    public ArrayList<VoicemailModel> getVoicemails() {
        return mVoicemails;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
