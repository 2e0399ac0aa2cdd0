/*
 * Holds the contact list for the contact search screen. fetchContacts starts a coroutine in
 * viewModelScope that asks the OomaContacts instance for all contacts and posts the result to
 * contactsLiveData for observers. The no-argument constructor takes the contacts source from
 * CoreKitHolder.
 */
package com.dortevik.mobile2.ui.home.contacts.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.models.ContactModel
import kotlinx.coroutines.launch

class SearchContactsViewModel(private val contactInteractor: OomaContacts) : ViewModel() {

    constructor() : this(
        CoreKitHolder.coreKit.contacts
    )

    private val _contactsLiveData = MutableLiveData<ArrayList<ContactModel>>()
    val contactsLiveData: LiveData<ArrayList<ContactModel>> = _contactsLiveData

    var searchQuery: String = ""

    fun fetchContacts() {
        viewModelScope.launch {
            // postValue delivers the list on the main thread, and if several posts arrive before
            // delivery, observers get only the last one.
            _contactsLiveData.postValue(contactInteractor.getContacts())
        }
    }

}
