/*
 * Event pairing a network job's result with a list of voicemail models and a folder name passed
 * alongside it. Both values are kept by reference as given, with no copying or checks, so a
 * subscriber sees exactly what the sender built.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;

import java.util.ArrayList;

public class VoicemailGetEvent extends NetworkResultEvent {

    private final ArrayList<VoicemailModel> mVoicemails;
    private final String mFolderName;


    /**
     * Unlike the verification code event, the job result comes last here.
     */
    public VoicemailGetEvent(ArrayList<VoicemailModel> voicemails, String folderName,
                             JobResult result) {
        super(result);
        mVoicemails = voicemails;
        mFolderName = folderName;
    }


    public ArrayList<VoicemailModel> getVoicemails() {
        return mVoicemails;
    }

    public String getFolderName() {
        return mFolderName;
    }
}
