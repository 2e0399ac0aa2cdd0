/*
 * Declares voicemail access for the app: cached message lists, paging through the current folder,
 * marking and deleting messages, the new-message count and the download url. Changes come both as
 * a void Async method and as a direct method that returns a boolean, so only the direct form
 * reports an outcome to its caller.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.voicemails.VoicemailModel;

import java.util.ArrayList;

public interface ICommonVoicemailManager {

    ArrayList<VoicemailModel> getCachedMessages();
    void getCachedMessagesAsync();
    void getCachedMessagesInFolderAsync(String folderName);
    void markAsNewAsync(ArrayList<VoicemailModel> messages, boolean isNew);
    void updateVoicemalsLocalAsync();
    boolean markAsNew(ArrayList<VoicemailModel> messages, boolean isNew);
    void deleteVoicemailsAsync(ArrayList<VoicemailModel> messages);
    boolean isCurrentFolderFullLoaded();
    String getCurrentFolder();
    int getNewVoicemailsCountLocally();
    void setNewVoicemailsCountLocally(int count);
    void getVoicemailUrlForDownloadAsync(String uri);
    boolean isCacheInvalidatedForFolder(String folderName);
    void cancelGetVoicemailsJobs();
    ArrayList<VoicemailModel> getNewVoicemails();
    void getNewVoicemailsAsync();
    void getNewVoicemailsInFolderAsync(String folder);
    void loadNextVoicemailsAsync();
    boolean deleteVoicemails(ArrayList<VoicemailModel> voicemails);
}
