/*
 * Loads the device contacts into contactsLiveData and sends a chosen subset to the upload
 * interactor, then reports the outcome. fetchContacts fills the LiveData from a coroutine for the
 * screen to observe. The screen then calls uploadContacts, and the interactor's success or failure
 * callback posts a Result to uploadedEvent.
 */
package com.dortevik.mobile2.ui.home.more.upload_contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.OomaUploadContact
import com.dortevik.oomakitwrapper.models.ContactModel
import kotlinx.coroutines.launch

class UploadContactsViewModel(
    private val uploadContactsInteractor: OomaUploadContact,
    private val contactsManager: OomaContacts,
    private val cslLogs: OomaCSLLogs
) : ViewModel() {
    private val _contactsLiveData = MutableLiveData<ArrayList<ContactModel>>()
    val contactsLiveData: LiveData<ArrayList<ContactModel>> = _contactsLiveData

    fun fetchContacts() {
        // This runs in viewModelScope, so the load is cancelled when this ViewModel is cleared.
        // postValue lets the result be delivered from a thread other than the main one.
        viewModelScope.launch {
            _contactsLiveData.postValue(contactsManager.getContacts())
        }
    }

    val uploadedEvent = SingleLiveEvent<Result<Any>>()

    fun uploadContacts(contactsToUpload: List<ContactModel>) {
        uploadContactsInteractor.uploadContact(contactsToUpload,
            {
                uploadedEvent.postValue(Result.Success(Unit))
            },
            { error ->
                cslLogs.errorLog("Upload contacts api failed", "Upload contacts screen", FileInfo.info.first, FileInfo.info.second)
                FirebaseLogging.errorLog("Upload contacts api failed", FileInfo.info.third)
                // A failure is written to both the CSL log and Firebase before the error Result is
                // posted to observers.
                uploadedEvent.postValue(Result.Error(error))
            })
    }

    /**
     * The no-argument constructor lets the default ViewModel factory create this class, taking all
     * three collaborators from CoreKitHolder.
     */
    constructor() : this(CoreKitHolder.coreKit.uploadContact, CoreKitHolder.coreKit.contacts, CoreKitHolder.coreKit.cslLogs)
}
