package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.upload_contact.UploadContactManager

/**
 * An UploadContactManager must be supplied through init; OomaKitWrapper.initialize does this with
 * a repository built from the application Context.
 */
interface OomaUploadContact {
    /**
     * Upload contacts with provided information
     *
     * @param contactsToUpload List of ContactModel objects to upload
     * @param success Callback that invoked if upload succeeded
     * @param failure Callback that invoked with an error code if upload failed
     */
    fun uploadContact(
        contactsToUpload: List<ContactModel>,
        success: () -> Unit,
        failure: (Int) -> Unit,
    )

    /**
     * Sets the manager used for uploading contacts
     */
    fun init(uploadContactManager: UploadContactManager)
}
