/*
 * Holds one voicemail entry, and every field can be changed after creation.
 */
package com.dortevik.oomakitwrapper.models

data class VoicemailMessage(
    var id: String,
    var date: String,
    var remote_name: String,
    var remote_number: String,
    var formatted_number: String? = null,
    var duration: String,
    var is_new: Boolean,
    var url: String
) {

    /**
     * These body fields are left out of equals, hashCode and copy, and they start empty.
     */
    var contactId = ""
    var contactNumbers = arrayOf<String>()
}
