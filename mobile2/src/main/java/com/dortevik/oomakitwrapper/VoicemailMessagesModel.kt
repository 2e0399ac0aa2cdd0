/*
 * Holds a replaceable, growable ArrayList of VoicemailMessage entries.
 */
package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.VoicemailMessage

internal data class VoicemailMessagesModel(
    var messages: ArrayList<VoicemailMessage>
)
