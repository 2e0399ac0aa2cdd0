/*
 * Base for home-screen tests. openTab optionally grants the contacts permissions and installs
 * DeviceContacts, then signs in, starts HomeActivity and selects a bottom-navigation tab. The
 * activity is kept in `home` for later lookups. tap and waitFor wait for text or ids in screen()
 * before acting, so callers need no explicit waits for views that load asynchronously.
 * DeviceContacts serves three fixed people from memory; its update changes a person's starred
 * flag, which later queries report.
 */
package com.dortevik.mobile2.ui

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home screen's tabs for the signed-in account, with the device's contacts app answering. */
abstract class HomeTabTest : ScreenTest() {
    /**
     * Set by openTab; reading it before openTab throws UninitializedPropertyAccessException.
     */
    protected lateinit var home: HomeActivity

    /** Starts the app signed in, with the contacts permission granted, and opens the tab. */
    protected fun openTab(tab: Int, contacts: Boolean = true) {
        // The provider is installed before sign-in and activity start, so the screen's first
        // contacts query is answered by it.
        if (contacts) {
            shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
            Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        }
        signedInUser()
        home = home()
        // Setting the selected id switches tabs as a tap on the bar would; idle() then runs the
        // queued work.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tab
        idle()
    }

    /**
     * Matches substrings, so waiting for "Taylor" is satisfied by "Taylor Kim".
     */
    protected fun waitFor(text: String) = waitUntil("'$text' in ${screen()}") { screen().any { it.contains(text) } }

    protected fun view(id: Int): View = view { it.id == id } ?: throw AssertionError("no view $id in ${screen()}")

    protected fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * waitFor accepts a substring but the view lookup needs exact text, so text present only
     * inside a longer string passes the wait and then fails on `!!`.
     */
    protected fun tap(text: String) {
        waitFor(text)
        touch(view { it is TextView && it.text.toString() == text }!!)
    }

    protected fun tap(id: Int) {
        waitUntil("view $id in ${screen()}") { view { it.id == id } != null }
        touch(view(id))
    }
}

/**
 * What the device's contacts provider answers (authority com.android.contacts) for three test
 * contacts: their phone rows, structured names and starred flag. Starring notifies the contacts
 * uri, as the platform's provider does.
 */
class DeviceContacts : ContentProvider() {
    /**
     * Each number pairs the displayed form with a Phone type constant. starred is mutable so
     * update can change it.
     */
    private class Person(val id: Long, val given: String, val family: String, var starred: Int, vararg val numbers: Pair<String, Int>)

    private val people = listOf(
        Person(1, "Jordan", "Lee", 0, "(408) 555-0101" to ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE),
        Person(2, "Sam", "Patel", 1, "(617) 555-0133" to ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
            "(617) 555-0134" to ContactsContract.CommonDataKinds.Phone.TYPE_WORK),
        Person(3, "Taylor", "Kim", 0, "(312) 555-0190" to ContactsContract.CommonDataKinds.Phone.TYPE_HOME),
    )

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        // "data/phones" is the path of the Phone content uri, so only those queries get phone
        // rows.
        val phones = uri.pathSegments == listOf("data", "phones")
        for (p in people) {
            // One row per number. The normalized number keeps only digits behind "+1", so "(617)
            // 555-0133" becomes "+16175550133".
            val rows = if (phones) p.numbers.map { (number, type) ->
                mapOf(
                    ContactsContract.Data.CONTACT_ID to p.id, ContactsContract.Data.LOOKUP_KEY to "lookup${p.id}",
                    ContactsContract.Data.DISPLAY_NAME to "${p.given} ${p.family}",
                    ContactsContract.CommonDataKinds.Phone.NUMBER to number,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER to "+1" + number.filter { it.isDigit() },
                    ContactsContract.CommonDataKinds.Phone.TYPE to type, ContactsContract.Data.STARRED to p.starred,
                )
            } else if (args?.firstOrNull() == ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) listOf(
                mapOf(
                    ContactsContract.Data.CONTACT_ID to p.id,
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME to p.given,
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME to p.family,
                )
            ) else emptyList()
            // Columns come from the cursor's projection; a column missing from the row map is
            // filled with null.
            rows.forEach { row -> cursor.addRow(cursor.columnNames.map { row[it] }) }
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        // The first selection argument is matched against the contact id as a string; an unknown
        // id changes nothing and reports 0 rows.
        val person = people.firstOrNull { it.id.toString() == args?.firstOrNull() } ?: return 0
        // Only the STARRED value is read; without it the flag stays as it was.
        values?.getAsInteger(ContactsContract.Contacts.STARRED)?.let { person.starred = it }
        // The change notification makes list observers query again, so a new star shows without
        // reopening the tab.
        context!!.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        return 1
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
