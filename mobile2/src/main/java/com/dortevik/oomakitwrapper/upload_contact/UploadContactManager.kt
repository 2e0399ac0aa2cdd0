/*
 * A thin facade that passes contact-to-upload-model conversion and the suspending avatar
 * Uri-to-string conversion straight to the injected UploadContactRepository, adding no logic of
 * its own.
 */
package com.dortevik.oomakitwrapper.upload_contact

import android.net.Uri
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.models.UploadContactModel

class UploadContactManager(private val uploadContactRepository: UploadContactRepository) {

    fun convertContactToUploadContactModel(contact: ContactModel): UploadContactModel {
        return uploadContactRepository.convertContactToUploadContactModel(contact)
    }

    suspend fun convertUriToString(avatarUri: Uri): String {
        return uploadContactRepository.convertUriToString(avatarUri)
    }
}
