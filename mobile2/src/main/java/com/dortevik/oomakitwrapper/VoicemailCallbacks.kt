package com.dortevik.oomakitwrapper

import com.google.gson.Gson
import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.oomakitwrapper.models.VoicemailMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Success callbacks and coroutines OomaVoicemailWrapper hands to the native voicemail calls. They
 * keep the wrapper's folders and unread counts in step with the native result, publish the flows
 * and report to the caller on the main thread. New messages in Trash are not counted as unread.
 */
private fun isTrash(folderName: String) = folderName.equals(VOICEMAIL_NAME_TRASH, true)

private fun OomaVoicemailWrapper.publishFolders() {
    CoroutineScope(Dispatchers.IO).launch {
        voicemailFlow.emit(voicemailFolders)
        unreadVoicemailFlow.emit(unreadVoicemailCount)
    }
}

// Folders already loaded keep their messages; folders missing from the list are dropped.
internal fun voicemailFolderListSuccess(
    wrapper: OomaVoicemailWrapper,
    success: (List<VoicemailFolder>) -> Unit
): (String) -> Unit = { json ->
    val folders = Gson().fromJson(json, FolderListModel::class.java).folders
    val loaded = HashMap(wrapper.voicemailFolders)
    wrapper.voicemailFolders.clear()
    folders.forEach { model ->
        wrapper.voicemailFolders[model.name] = loaded[model.name]?.apply { newVoicemails = model.new_messages }
            ?: VoicemailFolder(name = model.name, newVoicemails = model.new_messages)
    }
    wrapper.unreadVoicemailCount = folders.filterNot { isTrash(it.name) }.sumOf { it.new_messages }
    wrapper.publishFolders()
    CoroutineScope(Dispatchers.Main).launch { success(wrapper.sortedFolders) }
}

// The native list holds every message loaded so far, so it replaces the folder's list.
internal fun getVoicemailsListOfFolderSuccess(
    wrapper: OomaVoicemailWrapper,
    folderName: String,
    success: (ArrayList<VoicemailMessage>, Boolean) -> Unit
): (String, Boolean) -> Unit = { json, hasMore ->
    val messages = Gson().fromJson(json, VoicemailMessagesModel::class.java).messages
    val folder = wrapper.voicemailFolders.getOrPut(folderName) {
        VoicemailFolder(name = folderName, newVoicemails = messages.count { it.is_new })
    }
    folder.voicemailList = messages
    folder.hasMore = hasMore
    wrapper.publishFolders()
    CoroutineScope(Dispatchers.Main).launch { success(messages, hasMore) }
}

internal fun getVoicemailAudioURLSuccess(success: (String) -> Unit): (String) -> Unit = { url ->
    CoroutineScope(Dispatchers.Main).launch { success(url) }
}

// The native result is the name the folder was stored under.
internal fun createVoicemailFolderSuccess(
    wrapper: OomaVoicemailWrapper,
    folderName: String,
    success: (List<VoicemailFolder>) -> Unit
): (String) -> Unit = { createdName ->
    val name = createdName.ifEmpty { folderName }
    wrapper.voicemailFolders[name] = VoicemailFolder(name = name, newVoicemails = 0)
    wrapper.publishFolders()
    CoroutineScope(Dispatchers.Main).launch { success(wrapper.sortedFolders) }
}

// The messages of a deleted folder go to Trash, so its new messages stop counting as unread.
internal fun deleteVoicemailFolderSuccess(
    wrapper: OomaVoicemailWrapper,
    folderName: String,
    currentFolderName: String,
    success: (ArrayList<VoicemailFolder>) -> Unit
): () -> Unit = {
    wrapper.voicemailFolders.remove(folderName)?.let { wrapper.unreadVoicemailCount -= it.newVoicemails }
    wrapper.publishFolders()
    CoroutineScope(Dispatchers.IO).launch {
        wrapper.unreadVoicemailOfUnslelectedFoldersFlow.emit(
            wrapper.unreadVoicemailCount - (wrapper.voicemailFolders[currentFolderName]?.newVoicemails ?: 0)
        )
    }
    CoroutineScope(Dispatchers.Main).launch { success(ArrayList(wrapper.sortedFolders)) }
}

// Marks one message; the message and the counts change only when the native call succeeds. The
// screens pass the state the message takes as isRead: false marks it heard, true unheard.
internal suspend fun markVoicemailDeferred(
    wrapper: OomaVoicemailWrapper,
    voicemail: VoicemailMessage,
    isRead: Boolean,
    folderName: String,
    currentFolder: VoicemailFolder?,
    successCallback: (VoicemailFolder?) -> Unit,
    failure: (errorCode: Int) -> Unit
) {
    var marked = false
    wrapper.markVoicemailNative(voicemail.id, isRead, folderName, success = { marked = true }, failure = RenameFailureCallback(failure))
    if (marked && voicemail.is_new != isRead) {
        val change = if (isRead) 1 else -1
        voicemail.is_new = isRead
        currentFolder?.let { it.newVoicemails += change }
        if (!isTrash(folderName)) wrapper.unreadVoicemailCount += change
        wrapper.unreadVoicemailFlow.emit(wrapper.unreadVoicemailCount)
    }
}

internal fun markVoicemailSuccess(currentFolder: VoicemailFolder?, success: (VoicemailFolder?) -> Unit) {
    success(currentFolder)
}

// Deletes each message for good; failure gets the last error code if any deletion failed.
internal suspend fun CoroutineScope.deleteVoicemailsCoroutine(
    selectedVoicemails: List<VoicemailMessage>,
    handledVoicemails: ArrayList<VoicemailMessage>,
    wrapper: OomaVoicemailWrapper,
    folderName: String,
    folder: VoicemailFolder?,
    success: (VoicemailFolder?) -> Unit,
    failure: (errorCode: Int) -> Unit
) {
    var failedCode = -1
    selectedVoicemails.map { voicemail ->
        async(Dispatchers.IO) {
            wrapper.deleteVoicemailNative(voicemail.id, folderName, success = {
                synchronized(handledVoicemails) { handledVoicemails.add(voicemail) }
            }, failure = { failedCode = it })
        }
    }.awaitAll()
    folder?.let {
        val deletedIds = handledVoicemails.map { voicemail -> voicemail.id }
        val unread = it.voicemailList.count { voicemail -> voicemail.is_new && voicemail.id in deletedIds }
        it.voicemailList.removeAll { voicemail -> voicemail.id in deletedIds }
        it.newVoicemails -= unread
        if (!isTrash(folderName)) wrapper.unreadVoicemailCount -= unread
    }
    wrapper.voicemailFlow.emit(wrapper.voicemailFolders)
    wrapper.unreadVoicemailFlow.emit(wrapper.unreadVoicemailCount)
    CoroutineScope(Dispatchers.Main).launch {
        if (failedCode >= 0) failure(failedCode) else success(folder)
    }
}
