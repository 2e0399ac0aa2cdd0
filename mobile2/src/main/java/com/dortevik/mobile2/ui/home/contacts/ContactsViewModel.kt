/*
 * Holds the contact list and favourites for the contacts screen and exposes them as LiveData
 * filled from the contacts interactor. On construction it sets the tab index to 1 and starts
 * collecting the interactor's change flow. Each emission from that flow keeps the cached list
 * current and refreshes favourites. loadContacts fetches and caches the list. fetchContacts only
 * reposts the cached copy, so it shows nothing until a load or an emission has filled the cache.
 */
package com.dortevik.mobile2.ui.home.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.models.ContactModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsViewModel(
    private val contactsInteractor: OomaContacts = CoreKitHolder.coreKit.contacts,
) : ViewModel() {

    /**
     * This is the cached last list from loadContacts or the change flow. It stays null until one
     * of them returns a list, so fetchContacts posts nothing before then.
     */
    private var contactListModel: ArrayList<ContactModel>? = null

    private val _contactsLiveData = MutableLiveData<ArrayList<ContactModel>>()
    val contactsLiveData: LiveData<ArrayList<ContactModel>>
        get() = _contactsLiveData

    private val _favContactsLiveData = MutableLiveData<List<ContactModel>?>()
    val favContactsLiveData: LiveData<List<ContactModel>?>
        get() = _favContactsLiveData

    private val _selectedTabIndex = MutableLiveData<Int>()

    // Interactors

    private val cslLogsInteractor: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    init {
        _selectedTabIndex.value = 1
        subScribeToGetUpdatedContacts()
    }

    fun fetchContacts() {
        viewModelScope.launch {
            contactListModel?.let {
                _contactsLiveData.postValue(this@ContactsViewModel.contactListModel)
            }
        }
    }

    fun loadContacts(success: () -> Unit = {}) {
        viewModelScope.launch {
            contactListModel =
                contactsInteractor.getContacts() as ArrayList<ContactModel>?
            contactListModel?.let {
                _contactsLiveData.postValue(contactListModel)
            }
            // success runs after the post whether or not getContacts returned a list, so callers
            // cannot use it to tell a null result apart.
            success()
        }
    }

    fun fetchFavContacts() {
        viewModelScope.launch {
            _favContactsLiveData.postValue(
                withContext(Dispatchers.Default) {
                    contactsInteractor.getFavContacts()
                },
            )
        }
    }

    fun setContactLastSelectedTabIndex(selectedTabIndex: Int) {
        _selectedTabIndex.value = selectedTabIndex
    }

    /**
     * This falls back to 1 when no index has been stored, the same value that init sets.
     */
    fun getContactLastSelectedTabIndex() = _selectedTabIndex.value ?: 1

    private fun subScribeToGetUpdatedContacts() {
        viewModelScope.launch {
            // A null flow means no updates are collected. Each emission refreshes favourites,
            // updates contactListModel and replaces the posted list.
            contactsInteractor.getChangedContactListFlow()?.collect { contactModels ->
                contactListModel = contactModels
                fetchFavContacts()
                _contactsLiveData.postValue(contactModels)
            }
        }
    }

    fun addFavContact(contact: ContactModel) {
        // An already favourite contact causes no call. The add result is only acted on when it
        // fails, which logs a UI alert.
        if (!contact.isFavorite) {
            contactsInteractor.addRemoveFavContact(
                contact.id,
                isFav = true,
                success = {},
                failure = {
                    cslLogsInteractor.logUIAlert("Add fav contact failure")
                },
            )
        }
    }

    fun registerContactsChangesObserver() {
        contactsInteractor.registerContactsChangesObserver()
    }
}
