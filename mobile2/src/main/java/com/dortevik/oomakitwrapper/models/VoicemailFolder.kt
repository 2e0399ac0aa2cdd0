/*
 * Holds a named, mutable folder of voicemail messages, a more-results flag and a new-message
 * count.
 */
package com.dortevik.oomakitwrapper.models

data class VoicemailFolder(
    var name: String,
    var voicemailList: MutableList<VoicemailMessage> = ArrayList(),
    var hasMore: Boolean = false,
    var newVoicemails: Int
) {
    /**
     * Read from voicemailList on every access, so it follows edits or replacement of the list.
     */
    val voicemailNum: Int
        get() = voicemailList.size
}
