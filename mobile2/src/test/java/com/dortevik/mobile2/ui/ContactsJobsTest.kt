/*
 * Opens the contacts tab over DeviceContacts and checks what the lists show, comparing only rows
 * whose text is one of the three test names, in screen order. Each test starts through openTab,
 * which installs DeviceContacts. deletingTheLastContactsEmptiesTheList then installs
 * NoDeviceContacts under the same authority and sends a change notification so the tab queries
 * again. Search, the favourites picker, the contact card and blocking are driven by taps and text.
 * Results are awaited with waitUntil because the lists fill asynchronously.
 */
package com.dortevik.mobile2.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import com.dortevik.mobile2.R
import com.dortevik.stubs.AppHostRunner
import com.dortevik.stubs.corekit.CoreKit
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The contacts tab over the device's contacts: the list, search, favourites and the contact card. */
@RunWith(AppHostRunner::class)
class ContactsJobsTest : HomeTabTest() {
    /**
     * The order is the order the All tab is expected to list them.
     */
    private val people = listOf("Jordan Lee", "Sam Patel", "Taylor Kim")

    /**
     * Duplicates are kept, so a name shown twice makes the list comparisons fail.
     */
    private fun shown() = screen().filter { it in people }

    @Test
    fun allTabListsTheDeviceContacts() {
        openTab(R.id.navigation_contacts)
        waitFor("Taylor Kim")
        assertEquals(people, shown())
    }

    /** The device's contacts once all of them are deleted. */
    class NoDeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns a cursor with the requested columns and no rows.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = MatrixCursor(projection)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun deletingTheLastContactsEmptiesTheList() {
        openTab(R.id.navigation_contacts)
        waitFor("Taylor Kim")
        Robolectric.setupContentProvider(NoDeviceContacts::class.java, ContactsContract.AUTHORITY)
        app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        waitUntil("the no-contacts layout in ${screen()}") { view { it.id == R.id.noContactsLayout } != null }
        waitUntil("no contact rows in ${screen()}") { shown().isEmpty() }
    }

    @Test
    fun searchFindsContactsByNumberOrName() {
        openTab(R.id.navigation_contacts)
        waitFor("Taylor Kim")
        tap(R.id.menu_contact_search)
        val field = view(com.google.android.material.R.id.search_src_text) as TextView
        fun search(query: String, expected: List<String>) {
            field.text = query
            // The no-results image must also be gone, so an empty state left from an earlier query
            // does not pass.
            waitUntil("$expected for '$query' in ${screen()}") { shown() == expected && view { it.id == R.id.noResultsImageView } == null }
        }
        // "617" matches only Sam Patel's numbers, (617) 555-0133 and 0134. "KIM" in capitals still
        // finds Taylor Kim.
        search("617", listOf("Sam Patel"))
        search("KIM", listOf("Taylor Kim"))
        // "zz" matches no name or number.
        field.text = "zz"
        waitUntil("no results in ${screen()}") { view { it.id == R.id.noResultsImageView } != null }
        assertEquals(emptyList<String>(), shown())
    }

    @Test
    fun favouritesTabListsStarredContactsAndAddsOneFromThePicker() {
        openTab(R.id.navigation_contacts)
        tap("Favorites")
        // Only Sam Patel starts starred in DeviceContacts.
        waitUntil("the favourites in ${screen()}") { shown() == listOf("Sam Patel") }
        tap(R.id.contactsFab)
        waitFor("Jordan Lee")
        // Picking Jordan Lee stars him, and the favourites then list both starred contacts by
        // name.
        tap("Jordan Lee")
        waitUntil("the favourites in ${screen()}") { shown() == listOf("Jordan Lee", "Sam Patel") }
    }

    /**
     * Native graphics on a 360dp-wide screen give real text measurement, so widths, line counts
     * and ellipsis can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    fun contactCardShowsNumbersAndCallsAndMarksAFavourite() {
        openTab(R.id.navigation_contacts)
        tap("Sam Patel")
        waitFor("Mobile call • 5 Minutes 5 Seconds")
        // A call's type, time and duration each show in full on a phone-wide screen.
        for (id in listOf(R.id.callTypeTextView, R.id.callTimeTextView, R.id.callDurationTextView)) {
            val shown = view(id) as TextView
            // Width above zero means the view was laid out; one line with zero ellipsized
            // characters means the text shows in full.
            assertTrue("${shown.text} ${shown.width}", shown.width > 0 && shown.lineCount == 1 && shown.layout.getEllipsisCount(0) == 0)
        }
        assertEquals("Sam Patel", (view(R.id.contactDetailsCollapsingToolbar) as CollapsingToolbarLayout).title)
        assertTrue(screen().containsAll(listOf("Mobile", "(617) 555-0133", "Work", "(617) 555-0134", "Outgoing")))

        tap(R.id.contactDetailsBackImageView)
        tap("Jordan Lee")
        waitFor("(408) 555-0101")
        // compoundDrawables is left, top, right, bottom, so index 1 is the top icon; it is
        // identified by the resource it was created from.
        fun star() = shadowOf((view(R.id.contactDetailsFavoriteButton) as MaterialButton).compoundDrawables[1]).createdFromResId
        assertEquals(R.drawable.ic_favorite_unfilled, star())
        tap(R.id.contactDetailsFavoriteButton)
        waitUntil("a filled star") { star() == R.drawable.ic_favorite_filled }
        tap(R.id.contactDetailsBackImageView)
        tap("Favorites")
        waitUntil("the favourites in ${screen()}") { shown() == listOf("Jordan Lee", "Sam Patel") }
        assertFalse(screen().contains("Taylor Kim"))
    }

    @Test
    fun contactCardBlocksAndUnblocksANumberOnPremier() {
        // Blocking from the card needs the premier service level.
        CoreKit.setServiceLevel("premier")
        openTab(R.id.navigation_contacts)
        tap("Jordan Lee")
        waitFor("(408) 555-0101")
        tap(R.id.contactDetailsMoreButton)
        tap("Add to blocklist")
        tap("Personal")
        tap("(408) 555-0101")
        // The Add action is found through its menu item id, since the action bar may show it as an
        // icon without text; `!!` fails the test if it is absent.
        touch(view { it is ActionMenuItemView && it.itemData.itemId == R.id.menu_add }!!)
        waitUntil("the card again in ${screen()}") { view { it.id == R.id.contactDetailsMoreButton } != null }
        tap(R.id.contactDetailsMoreButton)
        tap("Unblock")
        // The more menu is opened again only after the progress bar has gone.
        waitUntil("the progress dialog to go") { view { it.id == R.id.progressBar } == null }
        tap(R.id.contactDetailsMoreButton)
        waitFor("Add to blocklist")
        assertFalse(screen().contains("Unblock"))
    }
}
