/*
 * Bridges the voicemail interface to a native library. Most requests launch a coroutine on the IO
 * dispatcher that calls a JNI function, passing callback objects that wrap the caller's success
 * and failure lambdas, so the call returns at once and results arrive later through those
 * callbacks. A folder map keyed by name, unread counters and several shared flows hold the state
 * that those callbacks and the UI share, and lookups such as message-by-id and the sorted folder
 * list read that map directly. init must run before the two mp3 suspend methods, and the companion
 * loads the native library before any external call.
 */
package com.dortevik.oomakitwrapper

import android.net.Uri
import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.oomakitwrapper.models.VoicemailMessage
import com.dortevik.oomakitwrapper.voicemail.VoicemailManager
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

@Suppress("unused")
class OomaVoicemailWrapper : OomaVoicemail {

    /**
     * Set only through init; the two mp3 methods read it, so calling them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var voicemailManager: VoicemailManager
    override fun init(voicemailManager: VoicemailManager) {
        this.voicemailManager = voicemailManager
    }

    /**
     * Keyed by folder name; mutableMapOf keeps insertion order, which is the starting order that
     * sortedFolders rearranges. Several operations read it on the calling thread while their
     * coroutines run elsewhere.
     */
    internal val voicemailFolders: MutableMap<String, VoicemailFolder> = mutableMapOf()
    override fun getVoicemailFolderList(success: (List<VoicemailFolder>) -> Unit, failure: (Int) -> Unit) {
        // Cleared synchronously, before the coroutine is launched, so the counter is already zero
        // when the native fetch starts.
        unreadVoicemailCount = 0
        // A fresh scope per request means nothing here cancels it; the wrapper instance is handed
        // to the success adapter along with the caller's lambda.
        CoroutineScope(Dispatchers.IO).launch {
            getVoicemailFolderListNative(
                voicemailFolderListSuccess(this@OomaVoicemailWrapper, success),
                RenameFailureCallback(failure)
            )
        }
    }

    override fun getVoicemailById(folderName: String, voicemailId: String): VoicemailMessage? {
        // Yields null when the folder name is not in the map or no message matches; with duplicate
        // ids, find returns the first in list order.
        return voicemailFolders[folderName]?.voicemailList?.find { voicemailId == it.id }
    }

    internal var unreadVoicemailCount = 0


    /**
     * Recomputed on every read, so each caller gets a new list.
     */
    override val foldersList: List<VoicemailFolder>
        get() = sortedFolders

    // INBOX is moved to the front and Trash to the end
    internal val sortedFolders: List<VoicemailFolder>
        get() {
            // Works on a copy, so the swaps never reorder the map itself.
            val localList =  voicemailFolders.values.toMutableList()
            var index = localList.indexOfFirst { it.name.equals("INBOX", true) }
            // This is a swap, not a move: [A, INBOX, B, Trash, C] becomes [INBOX, A, B, Trash, C],
            // with A taking INBOX's old slot. The match ignores case, and an index of 0 or -1
            // needs no change.
            if(index > 0){
                Collections.swap(localList, index , 0)
            }
            index = localList.indexOfFirst { it.name.equals("Trash", true) }
            // Runs on the INBOX step's result: Trash at index 3 in a list of 5 swaps with C,
            // giving [INBOX, A, B, C, Trash]. A Trash that is already last or missing causes no
            // swap.
            if(index >= 0 && index < localList.size-1){
                Collections.swap(localList, index , localList.size-1)
            }
        return localList
    }

    /**
     * A default MutableSharedFlow has no replay and no buffer, so collectors see only values
     * emitted after they subscribe, and an emit with subscribers waits until each one has taken
     * the value.
     */
    internal val voicemailFlow: MutableSharedFlow<Map<String, VoicemailFolder>> = MutableSharedFlow()

    override fun getVoicemailFolderListFlow(): SharedFlow<Map<String, VoicemailFolder>> = voicemailFlow

    internal val unreadVoicemailFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    override fun getUnreadVoicemailCountFlow(): SharedFlow<Int> = unreadVoicemailFlow

    override fun renameVoicemailFolder(
        currentName: String,
        newName: String,
        success: (List<VoicemailFolder>) -> Unit,
        failure: (Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            renameVoicemailFolderNative(
                currentName,
                newName,
                RenameFolderCallback(this@OomaVoicemailWrapper, currentName, success),
                RenameFailureCallback(failure)
            )
        }

    }

    override fun deleteVoicemailFolder(
        folderName: String,
        currentFolderName: String,
        success: (ArrayList<VoicemailFolder>) -> Unit,
        failure: (Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Only folderName reaches the native call; currentFolderName goes solely to the
            // success adapter, whose native callback carries no payload.
            deleteVoicemailFolderNative(
                folderName,
                deleteVoicemailFolderSuccess(this@OomaVoicemailWrapper, folderName, currentFolderName, success),
                RenameFailureCallback(failure)
            )
        }
    }

    override fun getVoicemailsListOfFolder(
        folderName: String,
        more: Boolean,
        success: (ArrayList<VoicemailMessage>, Boolean) -> Unit,
        failure: (Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // more is passed through unchanged; the native success hands back a string together
            // with a Boolean.
            getVoicemailsListOfFolderNative(
                folderName,
                more,
                getVoicemailsListOfFolderSuccess(this@OomaVoicemailWrapper, folderName, success),
                RenameFailureCallback(failure)
            )
        }
    }

    override fun getVoicemailAudioURL(
        voicemailURL: String,
        voicemailID: String,
        success: (String) -> Unit,
        failure: (Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            getVoicemailAudioURLNative(
                voicemailURL,
                voicemailID,
                getVoicemailAudioURLSuccess(success),
                RenameFailureCallback(failure)
            )
        }
    }

    override fun markVoicemail(
        voicemailMessages: List<VoicemailMessage>,
        isRead: Boolean,
        folderName: String,
        success: (VoicemailFolder?) -> Unit,
        failure: (Int) -> Unit
    ) {
        // Starts empty and is handed to markVoicemailMessages. The folder is looked up now, on the
        // caller's thread, and is null if folderName is not in the map.
        val deferredResults = arrayListOf<Deferred<Unit>>()
        val folder = voicemailFolders[folderName]
        CoroutineScope(Dispatchers.IO).launch {
            markVoicemailMessages(
                voicemailMessages,
                deferredResults,
                this@OomaVoicemailWrapper,
                isRead,
                folderName,
                folder,
                success,
                failure
            )
        }
    }

    override fun createVoicemailFolder(
        folderName: String,
        success: (List<VoicemailFolder>) -> Unit,
        failure: (Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            createVoicemailFolderNative(
                folderName,
                createVoicemailFolderSuccess(this@OomaVoicemailWrapper, folderName, success),
                RenameFailureCallback(failure)
            )
        }
    }

    override fun moveVoicemailsToOtherFolder( voicemailIds: List<String>,currentFolderName:String, newFolderName: String, success: (VoicemailFolder?) -> Unit, failure: (Int) -> Unit) {
        // Starts empty; both folders are looked up at call time, and either may be null if its
        // name is not in the map.
        val deferredResults = arrayListOf<Deferred<Unit>>()
        val oldFolder = voicemailFolders[currentFolderName]
        val newFolder = voicemailFolders[newFolderName]
        CoroutineScope(Dispatchers.IO).launch {
            // Resolves to a different function of the same name, because nine arguments do not
            // match this five-parameter override, so this is not recursion.
            moveVoicemailsToOtherFolder(voicemailIds,deferredResults,oldFolder,newFolder,newFolderName,this@OomaVoicemailWrapper,currentFolderName,failure,success)
        }
    }

    override fun deleteVoicemails(folderName: String, selectedVoicemails:ArrayList<VoicemailMessage>, success: (VoicemailFolder?) -> Unit, failure: (Int) -> Unit) {
        // Starts empty and goes to deleteVoicemailsCoroutine together with the folder looked up on
        // the next line.
        val handledVoicemails = arrayListOf<VoicemailMessage>()
        val folder = voicemailFolders[folderName]
        CoroutineScope(Dispatchers.IO).launch {
            deleteVoicemailsCoroutine(selectedVoicemails,handledVoicemails,this@OomaVoicemailWrapper,folderName,folder,success,failure)
        }
    }

    override suspend fun downloadAndSaveVoicemailMp3(mp3Url: String): Uri? {
        return voicemailManager.downloadAndSaveVoicemailMp3(mp3Url)
    }

    override suspend fun deleteSavedVoicemailsFromFile() {
        voicemailManager.deleteSavedVoicemailsFromFile()
    }

    /**
     * The private natives take Kotlin lambdas as callbacks; for the list, rename and create calls,
     * the success callback receives a string from the native side.
     */
    private external fun getVoicemailFolderListNative(
        success: (voicemailsString: String) -> Unit,
        failure: (statusCode: Int) -> Unit
    )

    private external fun renameVoicemailFolderNative(
        currentName: String,
        newName: String,
        success: (voicemailsString: String) -> Unit,
        failure: (statusCode: Int) -> Unit
    )

    private external fun deleteVoicemailFolderNative(
        folderName: String,
        success: () -> Unit,
        failure: (statusCode: Int) -> Unit
    )

    private external fun createVoicemailFolderNative(
        folderName: String,
        success: (String) -> Unit,
        failure: (statusCode: Int) -> Unit
    )

    private external fun getVoicemailsListOfFolderNative(
        folderName: String,
        more: Boolean,
        success: (String, Boolean) -> Unit,
        failure: (statusCode: Int) -> Unit
    )

    private external fun getVoicemailAudioURLNative(
        voicemailURL: String,
        voicemailID: String,
        success: (String) -> Unit,
        failure: (statusCode: Int) -> Unit
    )

    /**
     * Not private, unlike the natives above, so code outside this class can call it per message,
     * as it can deleteVoicemailNative and moveVoicemailMessageToFolderNative.
     */
    external fun markVoicemailNative(
        voicemailID: String,
        isRead: Boolean,
        folderName: String,
        success: (() -> Unit),
        failure: (statusCode: Int) -> Unit
    )

    companion object {
        init {
            // Runs once when the class is first initialized, before any instance can call an
            // external function. On Android this loads libcorekit.so, and a missing library makes
            // loadLibrary throw UnsatisfiedLinkError.
            System.loadLibrary("corekit")
        }
    }

    external fun deleteVoicemailNative(
        voicemailId: String,
        folderName: String,
        success: (() -> Unit),
        failure: (statusCode: Int) -> Unit
    )

    external fun moveVoicemailMessageToFolderNative(
        voicemailId: String,
        currentFolderName: String,
        newFolderName: String,
        success: (() -> Unit),
        failure: (statusCode: Int) -> Unit)

    /**
     * Private, so emitSelectedVoicemailsToDelete is its only writer.
     */
    private val selectedVoicemailsToDelete: MutableSharedFlow<List<String>> = MutableSharedFlow()

    internal val voicemailMovedToAnotherFolderFlow: MutableSharedFlow<Unit> = MutableSharedFlow()

    override fun emitSelectedVoicemailsToDelete(selectedVoicemailIDs : List<String>) {
        // Launched on Main so that emit, which can suspend while subscribers take the value, never
        // blocks the caller; with no subscriber the list is dropped.
        CoroutineScope(Dispatchers.Main).launch {
            selectedVoicemailsToDelete.emit(selectedVoicemailIDs)
        }
    }

    override fun getSelectedVoicemailsFlow(): SharedFlow<List<String>> = selectedVoicemailsToDelete

    override fun getVmMovedToAnotherFolderFlow(): SharedFlow<Unit> = voicemailMovedToAnotherFolderFlow

    /**
     * Paired with unreadVoicemailOfUnslelectedFoldersFlow below; both are internal, so only code
     * in this module can write them.
     */
    internal var unreadVoicemailCountOfUnslectedFolders = 0

    internal val unreadVoicemailOfUnslelectedFoldersFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    override fun getUnreadVoicemailCountOfUnslectedFoldersFlow(): SharedFlow<Int> = unreadVoicemailOfUnslelectedFoldersFlow
}
