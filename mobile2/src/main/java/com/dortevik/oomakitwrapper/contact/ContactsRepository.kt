/*
 * Supplies contacts to ContactsManager, returns affected-row counts from addRemoveFavContact, and
 * delivers change notices through isContactChanged.
 */
package com.dortevik.oomakitwrapper.contact

import com.dortevik.oomakitwrapper.models.ContactModel
import kotlinx.coroutines.flow.SharedFlow

interface ContactsRepository {
    suspend fun getContacts(): ArrayList<ContactModel>
    fun getRecentContacts()
    fun addRemoveFavContact(contactId: String, isFav: Boolean): Int
    fun register()
    fun isContactChanged(): SharedFlow<Boolean>
    fun notifyContactChange()
}
