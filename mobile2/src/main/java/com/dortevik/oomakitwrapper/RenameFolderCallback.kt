/*
 * Applies a finished folder rename to the wrapper's shared folder map, then publishes the map
 * through voicemailFlow and hands sortedFolders to the caller.
 */
package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.VoicemailFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RenameFolderCallback(
    private val wrapper: OomaVoicemailWrapper,
    private val currentName: String,
    private val success: (List<VoicemailFolder>) -> Unit
) : (String) -> Unit {

    // Re-keys the renamed folder under its new name, publishes the folders and reports the sorted list
    override operator fun invoke(value: String) {
        val folder = wrapper.voicemailFolders[currentName]
        folder?.name = value
        // If the old name is absent, folder is null, this removal does nothing and the map stays
        // unchanged.
        wrapper.voicemailFolders.remove(currentName)
        if(folder != null) {
            wrapper.voicemailFolders[value] = folder
        }
        CoroutineScope(Dispatchers.IO).launch {
            wrapper.voicemailFlow.emit(wrapper.voicemailFolders)
        }
        // Success runs on the main dispatcher, with no set order relative to the emit above.
        CoroutineScope(Dispatchers.Main).launch {
            success(wrapper.sortedFolders)
        }
    }
}
