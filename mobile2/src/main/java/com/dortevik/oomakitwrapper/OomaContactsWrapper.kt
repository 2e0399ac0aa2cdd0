/*
 * Delegates each OomaContacts call to a ContactsManager supplied through init; until init runs,
 * every query returns null and every other call does nothing. getContacts, getFavContacts and
 * getContactByNumber run under one Mutex, so those suspend reads never overlap, while the
 * remaining calls reach the manager without taking it.
 */
package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.contact.ContactsManager
import com.dortevik.oomakitwrapper.models.ContactModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OomaContactsWrapper : OomaContacts {
    /**
     * Null until init runs; a second init call replaces the manager.
     */
    private var contactsManager: ContactsManager? = null
    private val contactMutex = Mutex()

    override fun init(contactsManager: ContactsManager) {
        this.contactsManager = contactsManager
    }

    override suspend fun getContacts(): java.util.ArrayList<ContactModel>? {
        // The return inside let leaves the whole function from within withLock, which still
        // releases the lock; null results only when no manager is set.
        contactMutex.withLock {
            contactsManager?.let {
                return it.getContacts()
            }
        }
        return null
    }

    override suspend fun getFavContacts(): List<ContactModel>? {
        contactMutex.withLock {
            contactsManager?.let {
                return it.getFavContacts()
            }
        }
        return null
    }

    override fun addRemoveFavContact(contactId: String, isFav: Boolean, success: () -> Unit, failure: (Int) -> Unit) {
        // The callbacks are wrapped in new lambdas that forward to the caller's; if no manager is
        // set, neither callback is ever invoked.
        contactsManager?.addRemoveFavContact(contactId, isFav, success = { success() }, failure = { failure(it) })
    }

    override fun getContactsWithNumber(enteredNumber: String): java.util.ArrayList<ContactModel>? {
        contactsManager?.let {
            return it.getContactsWithNumber(enteredNumber)
        }
        return null
    }

    override suspend fun getContactByNumber(number: String): ContactModel? {
        contactMutex.withLock {
            contactsManager?.let {
                return it.getContactByNumber(number)
            }
        }
        return null
    }

    override fun getContactById(id: String): ContactModel? {
        contactsManager?.let {
            return it.getContactById(id)
        }
        return null
    }

    override fun registerContactsChangesObserver() {
        contactsManager?.registerContactChangeObserver()
    }

    override suspend fun subscribeToContactChange() {
        contactsManager?.subscribeIsContactChange()
    }

    override fun getChangedContactListFlow(): SharedFlow<java.util.ArrayList<ContactModel>>? {
        return contactsManager?.getChangedContactFlow()
    }

    override fun notifyContactChange() {
        contactsManager?.notifyContactChange()
    }
}
