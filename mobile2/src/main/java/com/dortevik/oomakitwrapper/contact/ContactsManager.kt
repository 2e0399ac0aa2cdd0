/*
 * Caches contacts from a ContactsRepository in a sorted list plus an id map, loading them on the
 * first getContacts call and serving favorite, number and id lookups from that cache. When the
 * repository's change flow fires, subscribeIsContactChange marks the cache stale and reloads it
 * under a mutex. That reload emits the fresh list on the shared flow returned by
 * getChangedContactFlow. Lookups read the cache as it stands, so before the first load they return
 * empty lists or null.
 */
package com.dortevik.oomakitwrapper.contact

import com.dortevik.oomakitwrapper.models.ContactModel
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ContactsManager(private val contactsRepository: ContactsRepository) {
    private val contactList = arrayListOf<ContactModel>()
    private val contactsByID = hashMapOf<String, ContactModel>()
    private var isLoaded = false
    private var isContactChanged = false
    private val changedContactFlow = MutableSharedFlow<ArrayList<ContactModel>>()
    private val contactMutex = Mutex()

    /**
     * Returns the same cached list instance each time, not a copy; only a reload triggered by
     * subscribeIsContactChange emits the list.
     */
    suspend fun getContacts(): ArrayList<ContactModel> {

        if (isLoaded) {
            return contactList
        }
        // Rebuilding in place keeps lists already handed to callers pointing at the refreshed
        // data.
        contactList.clear()
        contactList.addAll(sortContacts(contactsRepository.getContacts()))

        contactsByID.clear()
        // With duplicate ids, the later contact in sorted order wins in the map.
        contactList.forEach { contactsByID[it.id] = it }
        isLoaded = true
        if (isContactChanged) {
            changedContactFlow.emit(contactList)
            isContactChanged = false
        }
        return contactList
    }

    fun getFavContacts(): ArrayList<ContactModel> {
        val tempList = arrayListOf<ContactModel>()
        // Iterates over a snapshot copy of the cache rather than the live list.
        ArrayList(contactList).filterNotNull().forEach { cm ->
            if (cm.isFavorite) {
                tempList.add(cm)
            }
        }
        return tempList
    }

    // Names starting with a letter or digit come first, then case-insensitive by name
    private fun sortContacts(contactList: ArrayList<ContactModel>): ArrayList<ContactModel> {
        val comparator =
            compareBy<ContactModel> { !it.name.first().isLetterOrDigit() }.thenBy {
                it.name.lowercase(
                    Locale.ROOT
                )
            }

        return ArrayList(contactList.sortedWith(comparator))
    }

    fun getContactsWithNumber(enteredNumber: String): ArrayList<ContactModel> {
        val filterContactsList = arrayListOf<ContactModel>()

        ArrayList(contactList).filterNotNull().forEach { contact ->
            if (contact.numbers.isNotEmpty()) {
                for (phone in contact.numbers) {
                    // This is a substring match, so entering "555" matches "+15551234"; the break
                    // adds each contact at most once.
                    if (phone.normalizedNumber.contains(enteredNumber)) {
                        filterContactsList.add(contact)
                        break
                    }
                }
            }
        }
        return filterContactsList
    }

    fun getContactByNumber(number: String): ContactModel? {

        ArrayList(contactList).filterNotNull().forEach { cm ->
            cm.numbers.forEach {
                // Returns the first contact in sorted order with a match; for example, "5551234"
                // matches a stored "5551234" or "+15551234".
                if (it.normalizedNumber == number) {
                    return cm
                }
                // Stored numbers may carry the +1 country code prefix
                if (it.normalizedNumber == "+1$number") {
                    return cm
                }
            }
        }

        return null
    }

    fun getContactById(id: String): ContactModel? {
        return contactsByID[id]
    }

    fun addRemoveFavContact(
        contactId: String, isFav: Boolean, success: () -> Unit, failure: (Int) -> (Unit)
    ) {
        // A positive row count means the repository applied the change; the cached contact is then
        // updated so favorites reflect it without a reload.
        val rowCount = contactsRepository.addRemoveFavContact(contactId, isFav)
        if (rowCount > 0) {
            val contact = contactsByID[contactId]
            contact?.isFavorite = isFav
            contactList.find { it.id == contactId }?.isFavorite = isFav
            success()
        } else failure(0)
    }


    fun registerContactChangeObserver() {
        contactsRepository.register()
    }

    suspend fun subscribeIsContactChange() {
        contactsRepository.isContactChanged().collect {
            // Flags are set before taking the lock so the locked getContacts reloads instead of
            // returning the stale list.
            isContactChanged = true
            isLoaded = false
            contactMutex.withLock {
                getContacts()
            }
        }
    }

    fun getChangedContactFlow(): SharedFlow<ArrayList<ContactModel>> {
        return changedContactFlow
    }


    fun notifyContactChange() {
        contactsRepository.notifyContactChange()
    }
}
