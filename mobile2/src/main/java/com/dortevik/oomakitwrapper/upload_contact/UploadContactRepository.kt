/*
 * A contract for turning a ContactModel into an UploadContactModel and, as a suspend call, an
 * avatar Uri into a string.
 */
package com.dortevik.oomakitwrapper.upload_contact

import android.net.Uri
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.models.UploadContactModel

interface UploadContactRepository {
    fun convertContactToUploadContactModel(contact: ContactModel): UploadContactModel

    suspend fun convertUriToString(avatarUri: Uri): String
}
