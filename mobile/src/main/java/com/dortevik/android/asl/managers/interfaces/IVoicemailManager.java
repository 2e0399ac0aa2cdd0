/*
 * Adds voicemail folder listing, trash emptying and moving to ICommonVoicemailManager, each
 * offered as a blocking call that returns its result and as an Async void variant.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.utils.NotificationInfo;

import java.util.ArrayList;

public interface IVoicemailManager extends ICommonVoicemailManager {

    ArrayList<FolderModel> getFolders();
    ArrayList<FolderModel> getCachedFolders();
    /**
     * The Async variants return void, so their results cannot come back through the return value.
     */
    void getFoldersAsync();
    void getCachedFoldersAsync();

    boolean emptyTrash();
    void emptyTrashAsync();

    boolean moveVoicemails(ArrayList<VoicemailModel> voicemailsToMove, String destinationFolder);
    void moveVoicemailsAsync(ArrayList<VoicemailModel> voicemailsToMove, String destinationFolder);

    int getNewVoicemailsCountFromWeb();

    NotificationInfo getUnreadVoicemailInfo();

}
