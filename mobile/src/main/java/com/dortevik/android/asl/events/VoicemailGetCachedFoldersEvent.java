package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.voicemails.FolderModel;

import java.util.ArrayList;

/**
 * Event, that is fired when cached Folders are read and turned into FolderModels
 */
public class VoicemailGetCachedFoldersEvent {

    private final ArrayList<FolderModel> mFolders;


    /**
     * Stores the caller's list by reference, so later changes by the sender stay visible here.
     */
    public VoicemailGetCachedFoldersEvent(ArrayList<FolderModel> folders) {
        mFolders = folders;
    }

    public ArrayList<FolderModel> getFolders() {
        return mFolders;
    }
}
