/*
 * Loads the device contacts in the background and turns a chosen contact into the model the
 * blocklist screens use. fetchContacts starts a coroutine in viewModelScope, reads the contacts
 * from contactsManager and posts the list to contactsLiveData, where observers receive it.
 * makeBlocklistContactUIModelFromContact does not touch that state and can be called on any
 * contact.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.add_from_contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel
import com.dortevik.mobile2.ui.home.more.blocklist.ContactNumberModel
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.models.ContactModel

import kotlinx.coroutines.launch

class AddFromContactsViewModel (private val contactsManager: OomaContacts) : ViewModel()  {

    /**
     * The no-argument constructor takes the contacts source from CoreKitHolder, so a default
     * ViewModel factory can build it.
     */
    constructor() : this(CoreKitHolder.coreKit.contacts)

    private val _contactsLiveData = MutableLiveData<ArrayList<ContactModel>>()
    val contactsLiveData: LiveData<ArrayList<ContactModel>> = _contactsLiveData

    fun fetchContacts() {
        viewModelScope.launch {
            val contactsList = contactsManager.getContacts()
            // postValue can be called from any thread.
            _contactsLiveData.postValue(contactsList)
        }
    }

    fun makeBlocklistContactUIModelFromContact(contact: ContactModel): BlocklistContactUIModel {
        val blocklistContactUIModel = BlocklistContactUIModel(contact.name, false)
        val contactNumbersList = ArrayList<ContactNumberModel>()
        // Each number becomes one ContactNumberModel carrying its formatted number and type, in
        // the contact's order, so a contact with no numbers gives an empty list.
        for (number in contact.numbers) {
            contactNumbersList.add(ContactNumberModel(number.formattedNumber, "", number.type))
        }

        blocklistContactUIModel.numbers = contactNumbersList
        return blocklistContactUIModel
    }

}
