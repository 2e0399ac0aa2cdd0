package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.contact.ContactsManager
import com.dortevik.oomakitwrapper.models.ContactModel
import kotlinx.coroutines.flow.SharedFlow

interface OomaContacts {
    /**
     * OomaContactsWrapper returns null from its lookups and does nothing in its other members
     * until this supplies a ContactsManager.
     */
    fun init(contactsManager: ContactsManager)
    /**
     * get list of all or only Contacts of the account.
     *
     * @return List of the Contacts
     */
    suspend fun getContacts(): java.util.ArrayList<ContactModel>?

    /**
     * return List of all FavContact Contacts of the account.
     *
     * @return List of the Contacts
     */
    suspend fun getFavContacts(): List<ContactModel>?

    /**
     * add or remove selected fav Contacts.
     *
     * @param success callback as lambda
     * @param failure callback as lambda
     */
    fun addRemoveFavContact(contactId: String, isFav: Boolean, success: () -> Unit, failure: (Int) -> Unit)

    /**
     * returns a List search contacts or empty List according to search string from user
     */
    fun getContactsWithNumber(enteredNumber: String): java.util.ArrayList<ContactModel>?

    suspend fun getContactByNumber(number: String): ContactModel?
    fun getContactById(id: String): ContactModel?
    fun registerContactsChangesObserver()
    /**
     * Suspends for as long as the ContactsManager subscription does. OomaContactsWrapper returns
     * at once when no manager is set.
     */
    suspend fun subscribeToContactChange()
    /**
     * Null when no ContactsManager is set.
     */
    fun getChangedContactListFlow(): SharedFlow<ArrayList<ContactModel>>?
    fun notifyContactChange()
}
