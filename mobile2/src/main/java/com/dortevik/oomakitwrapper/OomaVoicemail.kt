/*
 * Declares the voicemail API. init takes a VoicemailManager, and each folder and message operation
 * reports back through a success callback or through a failure callback that is given an Int.
 * Downloading saved audio and deleting it are suspend functions that return directly. Five getters
 * expose SharedFlow streams for selected ids, folder moves, unread counts and the folder map.
 */
package com.dortevik.oomakitwrapper

import android.net.Uri
import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.oomakitwrapper.models.VoicemailMessage
import com.dortevik.oomakitwrapper.voicemail.VoicemailManager
import kotlinx.coroutines.flow.SharedFlow

interface OomaVoicemail {
    fun init(voicemailManager: VoicemailManager)

    /**
     * The loaded folders, INBOX first and Trash last.
     */
    val foldersList: List<VoicemailFolder>

    fun getVoicemailFolderList(
        success: (List<VoicemailFolder>) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Success receives the messages as an ArrayList plus a second Boolean, which is separate from
     * the more argument.
     */
    fun getVoicemailsListOfFolder(
        folderName: String,
        more: Boolean,
        success: (ArrayList<VoicemailMessage>, Boolean) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Success hands back a nullable VoicemailFolder, so callers must handle null; markVoicemail
     * and moveVoicemailsToOtherFolder have the same success shape.
     */
    fun deleteVoicemails(
        folderName: String,
        selectedVoicemails: ArrayList<VoicemailMessage>,
        success: (VoicemailFolder?) -> Unit,
        failure: (Int) -> Unit
    )

    fun markVoicemail(
        voicemailMessages: List<VoicemailMessage>,
        isRead: Boolean,
        folderName: String,
        success: (VoicemailFolder?) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Unlike the callback methods, this answers synchronously, and null is a possible result.
     */
    fun getVoicemailById(folderName: String, voicemailId: String): VoicemailMessage?

    fun moveVoicemailsToOtherFolder(
        voicemailIds: List<String>,
        currentFolderName: String,
        newFolderName: String,
        success: (VoicemailFolder?) -> Unit,
        failure: (Int) -> Unit
    )

    fun createVoicemailFolder(
        folderName: String,
        success: (List<VoicemailFolder>) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Takes the current folder name as well as the folder to delete, and success returns the
     * folders as an ArrayList.
     */
    fun deleteVoicemailFolder(
        deleteFolderName: String,
        currentFolderName: String,
        success: (ArrayList<VoicemailFolder>) -> Unit,
        failure: (Int) -> Unit
    )

    fun renameVoicemailFolder(
        currentName: String,
        newName: String,
        success: (List<VoicemailFolder>) -> Unit,
        failure: (Int) -> Unit
    )

    fun getVoicemailAudioURL(
        voicemailURL: String,
        voicemailID: String,
        success: (String) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Null is a possible result, so callers must check the Uri before using it.
     */
    suspend fun downloadAndSaveVoicemailMp3(
        mp3Url: String,
    ): Uri?

    suspend fun deleteSavedVoicemailsFromFile()

    fun emitSelectedVoicemailsToDelete(selectedVoicemailIDs: List<String>)

    fun getSelectedVoicemailsFlow(): SharedFlow<List<String>>
    fun getVmMovedToAnotherFolderFlow(): SharedFlow<Unit>

    fun getUnreadVoicemailCountFlow(): SharedFlow<Int>

    fun getUnreadVoicemailCountOfUnslectedFoldersFlow(): SharedFlow<Int>

    fun getVoicemailFolderListFlow(): SharedFlow<Map<String, VoicemailFolder>>
}
