package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.voicemails.VoicemailModel;

import java.util.ArrayList;

/**
 * Event, that is fired when cached Voicemails are read and turned into VoicemailModels
 */
public class VoicemailGetCachedEvent {

    private final ArrayList<VoicemailModel> mVoicemails;
    private final String mFolderName;


    /**
     * The folder name tells subscribers which folder the list belongs to; the list is stored by
     * reference, not copied.
     */
    public VoicemailGetCachedEvent(ArrayList<VoicemailModel> voicemails, String folderName) {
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
