package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.oomakitwrapper.models.VoicemailMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.moveVoicemailsToOtherFolder(
    voicemailsToMove: List<String>,
    deferredResults: ArrayList<Deferred<Unit>>,
    currentFolder: VoicemailFolder?,
    destinationFolder: VoicemailFolder?,
    streamId: String,
    wrapper: OomaVoicemailWrapper,
    folderName: String,
    failure: (errorCode: Int) -> Unit,
    success: (VoicemailFolder?) -> Unit
) {
    val succeedMoved = arrayListOf<String>()
    var failedInt = -1
    voicemailsToMove.forEach { voicemailId ->
        val deferred = async(context = Dispatchers.IO) {
            wrapper.moveVoicemailMessageToFolderNative(voicemailId, currentFolderName = folderName, newFolderName = streamId, success = {
                succeedMoved.add(voicemailId)
            }, failure = { errorCode ->
                failedInt = errorCode
            })
        }
        deferredResults.add(deferred)
    }
    deferredResults.awaitAll()
    if (null != currentFolder && null != destinationFolder) {
        val selectedVoicemailList = ArrayList<VoicemailMessage>()
        var i = 0
        succeedMoved.forEach { movedVoicemail ->
            val voicemail = currentFolder.voicemailList.find {
                it.id == movedVoicemail
            }
            if (null != voicemail) {
                selectedVoicemailList.add(voicemail)
                if (voicemail.is_new) {
                    i++
                }
            }
        }
        val currentVoicemailList = ArrayList(currentFolder.voicemailList).filterNotNull().filter { voicemail ->
            succeedMoved.contains(voicemail.id)
        }
        currentFolder.voicemailList.removeAll(currentVoicemailList)
        currentFolder.newVoicemails -= i
        destinationFolder.voicemailList.addAll(selectedVoicemailList)
        if (!streamId.equals("Trash", ignoreCase = true)) {
            destinationFolder.newVoicemails += i
        } else {
            wrapper.unreadVoicemailCount -= i
        }
        wrapper.voicemailFolders[folderName] = currentFolder
        wrapper.voicemailFolders[streamId] = destinationFolder
    }
    wrapper.voicemailFlow.emit(wrapper.voicemailFolders)
    wrapper.unreadVoicemailOfUnslelectedFoldersFlow.emit(
        wrapper.unreadVoicemailCount - currentFolder?.newVoicemails!!
    )
    wrapper.unreadVoicemailFlow.emit(wrapper.unreadVoicemailCount)
    // Notify observers that a voicemail was moved to another folder
    wrapper.voicemailMovedToAnotherFolderFlow.emit(Unit)

    CoroutineScope(Dispatchers.Main).launch {
        if (failedInt >= 0) {
            failure(failedInt)
        } else if (currentFolder != null) {
            success(currentFolder)
        }
    }
}
