/*
 * Loads the device's contacts that have a phone number, in two passes over ContactsContract. The
 * first pass walks the phone rows and groups them by contact id into ContactModel objects, adding
 * each row as a PhoneNumberModel. The second pass adds given and family names from structured-name
 * data rows, but only to contacts the first pass created. Changes are reported through a shared
 * flow: once register() is called, every change under the Contacts URI emits true through
 * notifyContactChange.
 */
package com.dortevik.oomakitwrapper.contact.impl

import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.telephony.PhoneNumberUtils
import com.dortevik.oomakitwrapper.contact.ContactsRepository
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.models.PhoneNumberModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The device's contacts from ContactsContract: one ContactModel per contact with a phone number,
 * carrying its numbers, names, photo and starred (favourite) state.
 */
internal class ContactsRepositoryImpl(private val context: Context) : ContactsRepository {

    /**
     * With no replay and no buffer, an emit made while nothing collects is dropped, and an emit
     * made while something collects waits until every collector has taken it.
     */
    private val contactChangedFlow = MutableSharedFlow<Boolean>()

    /**
     * The observer's callbacks run on the main thread, so onChange only starts a coroutine and
     * never waits on the flow itself.
     */
    private val contactsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) = notifyContactChange()
    }

    /**
     * Both queries block, so the whole load runs on the IO dispatcher.
     */
    override suspend fun getContacts(): ArrayList<ContactModel> = withContext(Dispatchers.IO) {
        // Keyed by contact id, in the order each contact is first met, so a contact with rows
        // "555-1" and "555-2" becomes one model with two numbers.
        val contacts = LinkedHashMap<String, ContactModel>()
        // The column order here fixes the cursor indices used below: 0 id, 1 lookup key, 2 display
        // name, 3 number, 4 normalized number, 5 type, 6 label, 7 starred, 8 photo URI.
        val projection = arrayOf(
            Phone.CONTACT_ID, Phone.LOOKUP_KEY, Phone.DISPLAY_NAME, Phone.NUMBER,
            Phone.NORMALIZED_NUMBER, Phone.TYPE, Phone.LABEL, Phone.STARRED, Phone.PHOTO_URI
        )
        // If the query returns null, this pass is skipped and the map stays empty. use closes the
        // cursor.
        context.contentResolver.query(Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // A row with no number is skipped, so a contact with no numbered rows never gets a
                // model.
                val number = cursor.getString(3) ?: continue
                val id = cursor.getString(0)
                // Name, lookup URI, starred state and photo come only from a contact's first row.
                // Later rows only add numbers.
                val contact = contacts.getOrPut(id) {
                    // A contact with no display name is shown by its first number.
                    ContactModel(id, cursor.getString(2) ?: number).apply {
                        lookupUri = Contacts.getLookupUri(id.toLong(), cursor.getString(1))
                        isFavorite = cursor.getInt(7) == 1
                        avatar = cursor.getString(8)?.let { Uri.parse(it) }
                    }
                }
                contact.numbers.add(
                    PhoneNumberModel(
                        number,
                        cursor.getString(4) ?: PhoneNumberUtils.normalizeNumber(number),
                        Phone.getTypeLabel(context.resources, cursor.getInt(5), cursor.getString(6)).toString()
                    )
                )
            }
        }
        context.contentResolver.query(
            Data.CONTENT_URI,
            arrayOf(Data.CONTACT_ID, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME),
            "${Data.MIMETYPE} = ?",
            arrayOf(StructuredName.CONTENT_ITEM_TYPE),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Name rows for contacts left out of the first pass are ignored. Missing name
                // parts become empty strings, and a later name row for the same contact overwrites
                // an earlier one.
                contacts[cursor.getString(0)]?.apply {
                    givenName = cursor.getString(1) ?: ""
                    familyName = cursor.getString(2) ?: ""
                }
            }
        }
        // Copies the values into a new list, keeping first-seen order.
        ArrayList(contacts.values)
    }

    // Nothing reads recent contacts; the contact list above is the only source.
    override fun getRecentContacts() {}

    /**
     * Returns the number of rows updated, so an id that matches no contact gives 0.
     */
    override fun addRemoveFavContact(contactId: String, isFav: Boolean): Int {
        val values = ContentValues().apply { put(Contacts.STARRED, if (isFav) 1 else 0) }
        return context.contentResolver.update(Contacts.CONTENT_URI, values, "${Contacts._ID} = ?", arrayOf(contactId))
    }

    override fun register() {
        // Passing true means changes to any URI below Contacts.CONTENT_URI also trigger the
        // observer.
        context.contentResolver.registerContentObserver(Contacts.CONTENT_URI, true, contactsObserver)
    }

    /**
     * Always the same flow, so a collector only sees changes made after it subscribes.
     */
    override fun isContactChanged(): SharedFlow<Boolean> = contactChangedFlow

    override fun notifyContactChange() {
        // Each call starts a coroutine in a new IO scope, so the main-thread observer returns at
        // once while emit waits on collectors.
        CoroutineScope(Dispatchers.IO).launch { contactChangedFlow.emit(true) }
    }
}
