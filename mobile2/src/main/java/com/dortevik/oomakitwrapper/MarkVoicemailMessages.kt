package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.oomakitwrapper.models.VoicemailMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.markVoicemailMessages(
    voicemailMessages: List<VoicemailMessage>,
    deferredResults: ArrayList<Deferred<Unit>>,
    wrapper: OomaVoicemailWrapper,
    isRead: Boolean,
    folderName: String,
    currentFolder: VoicemailFolder?,
    successCallback: (VoicemailFolder?) -> Unit,
    failure: (errorCode: Int) -> Unit
) {
    voicemailMessages.forEach { voicemail ->
        val deferred = async(context = Dispatchers.IO) {
            markVoicemailDeferred(
                wrapper = wrapper,
                voicemail = voicemail,
                isRead = isRead,
                folderName = folderName,
                currentFolder = currentFolder,
                successCallback = successCallback,
                failure = failure
            )
        }
        deferredResults.add(deferred)
    }
    deferredResults.awaitAll()
    CoroutineScope(Dispatchers.Main).launch {
        markVoicemailSuccess(currentFolder) { voicemailFolder ->
            successCallback(voicemailFolder)
        }
    }
}
