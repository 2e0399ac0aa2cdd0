/*
 * Exercises More tab screens end to end: tests tap through the UI, then check the screen and, for
 * the blocklist, the service's stored state read through `kit`. blocklist and blocklistSettings
 * refresh the kit's blocklist data and read it only in the refresh's success callback.
 * Preconditions are set before the screen opens: the premier level through moreTab("premier"), the
 * contacts permissions and provider for upload, and CoreKit.reset() for failing requests. The
 * debug menu tests start from the login screen instead of the home screen.
 */
package com.dortevik.mobile2.ui

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.preference.Preference
import com.dortevik.mobile2.R
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.home.more.MoreFragment
import com.dortevik.mobile2.ui.home.more.help.HelpActivity
import com.dortevik.mobile2.ui.login.debug_menu.DebugMenuActivity
import com.dortevik.mobile2.ui.webview.LinksOpenerFragment
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.BlocklistPreference
import com.dortevik.stubs.AppHostRunner
import com.dortevik.stubs.corekit.CoreKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** More → Blocklist and its screens, upload contacts, legal, quiet hours, help; the debug menu. */
@RunWith(AppHostRunner::class)
class MoreJobsTest : MoreTabTest() {

    /** The entries the service keeps. */
    private fun blocklist() = await<List<BlockedContact>> { done ->
        kit.blocklist.refreshBlocklistData({ kit.blocklist.getBlockList { done(ArrayList(it)) } }, {})
    }

    /**
     * The preferences are read only after the refresh succeeds.
     */
    private fun blocklistSettings() = await<BlocklistPreference> { done ->
        kit.blocklist.refreshBlocklistData({ done(kit.blocklist.getBlockListPreferences()) }, {})
    }

    /**
     * Blocked is the personal list, which needs the premier level.
     */
    private fun personalBlocklist() {
        moreTab("premier")
        tap("Blocklist")
        settled()
        tap("Blocked")
        settled()
    }

    private fun back() {
        home.onBackPressedDispatcher.onBackPressed()
        idle()
        settled()
    }

    @Test
    fun theBlocklistIsForPremierAccountsOnly() {
        moreTab()
        // On the default level the Blocklist row is disabled, and tapping it leaves MoreFragment
        // showing.
        assertFalse(text("Blocklist")!!.isEnabled)
        tap("Blocklist")
        assertNotNull(shown(home, MoreFragment::class.java))
    }

    @Test
    fun knownSpammersBlockedAndSentToVoicemail() {
        moreTab("premier")
        tap("Blocklist")
        settled()
        tap("Block known spammers")
        settled()
        tap("Treatment")
        tap("Send to voicemail")
        settled()
        back()
        waitFor("Send to voicemail")
        val known = blocklistSettings().community_blacklist
        assertTrue(known.enabled)
        assertEquals("voicemail", known.treatment)
    }

    @Test
    fun aBlockedNumberIsUnblocked() {
        personalBlocklist()
        waitFor("Telemarketer")
        assertTrue(onScreen("(900) 555-0166"))
        tap(R.id.personalBlocklistRemoveImageView)
        tap("Remove this number from your blocklist?")
        waitFor("Number unblocked")
        waitUntil("the number to leave the list") { !onScreen("(900) 555-0166") }
        // The service's list is empty once the only seeded entry is removed.
        assertTrue(blocklist().isEmpty())
    }

    @Test
    fun aNumberAddedByHand() {
        personalBlocklist()
        menu("Add to blocklist")
        tap("Add manually")
        tap("Robocaller")
        type(R.id.addByManualNameEditText, "Car warranty")
        type(R.id.addByManualPhoneNumberEditText, "3125550177")
        menu("Add")
        waitFor("Number added to blocklist")
        settled()
        waitFor("Car warranty")
        assertTrue(onScreen("(312) 555-0177"))
        // The stored number is matched by its trailing digits, so any prefix the service adds does
        // not matter.
        val added = blocklist().first { it.number.endsWith("3125550177") }
        assertEquals("Car warranty", added.caller_name)
        assertEquals("Robocaller", added.category)
    }

    @Test
    fun aNumberAddedFromRecents() {
        personalBlocklist()
        menu("Add to blocklist")
        tap("Add from recents")
        settled()
        tap("Sam Patel")
        tap("Telemarketer")
        menu("Add")
        waitFor("Number added to blocklist")
        settled()
        waitFor("Sam Patel")
        assertEquals("Sam Patel", blocklist().first { it.number.endsWith("6175550133") }.caller_name)
    }

    @Test
    fun theNumberAndNameRulesOfABlockedEntry() {
        personalBlocklist()
        menu("Add to blocklist")
        tap("Add manually")
        val number = view { it.id == R.id.addByManualPhoneNumberEditText } as TextView
        type(R.id.addByManualPhoneNumberEditText, "312abc")
        // The number field keeps digits only, so "312abc" becomes "312".
        assertEquals("312", number.text.toString())
        type(R.id.addByManualNameEditText, "Car warranty")
        // A three-digit number keeps Add disabled even with a valid name.
        assertFalse(menuEnabled("Add"))
        type(R.id.addByManualPhoneNumberEditText, "9005550166")
        assertTrue(menuEnabled("Add"))
        // A '$' in the name shows "Invalid name" and disables Add.
        type(R.id.addByManualNameEditText, "Car\$ales")
        waitFor("Invalid name")
        assertFalse(menuEnabled("Add"))
        type(R.id.addByManualNameEditText, "Car sales")
        assertTrue(menuEnabled("Add"))
        menu("Add")
        // 9005550166 is the entry already listed as (900) 555-0166, so the duplicate is refused
        // and the list stays at one entry.
        waitFor("This number is already on your blocklist.")
        assertEquals(1, blocklist().size)
    }

    @Test
    fun checkedContactsUploaded() {
        // The permissions and provider are set up here before the More tab opens.
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        moreTab()
        tap("Upload contacts")
        tap("I understand and agree")
        waitFor("Taylor Kim")
        val upload = view { it.id == R.id.uploadContactsButton }!!
        // Upload is enabled only while a contact is checked, and turns disabled again after a
        // successful upload.
        assertFalse(upload.isEnabled)
        tap("Sam Patel")
        assertTrue(upload.isEnabled)
        touch(upload)
        waitFor("Uploaded successfully")
        assertFalse(upload.isEnabled)
    }

    @Test
    fun legalPagesOpenInTheApp() {
        moreTab()
        tap("Legal")
        tap("Terms of service")
        waitUntil("the page") { shown(home, LinksOpenerFragment::class.java) != null }
        assertEquals("Terms of service", home.supportActionBar!!.title)
        val page = view { it is WebView } as WebView
        assertEquals("https://www.vendorco.example/legal/terms-and-conditions-embed/?is_embed=true&language=en",
            shadowOf(page).lastLoadedUrl)
        back()
        waitFor("End user license agreement")
    }

    @Test
    fun quietHoursThatCannotLoadAreNotRequestedOverAndOver() {
        moreTab()
        // The service stops answering: from here on every request of the kit fails.
        CoreKit.reset()
        home.findNavController(R.id.nav_host_fragment_activity_home)
            .navigate(app.resources.getIdentifier("quietHoursFragment", "id", app.packageName))
        waitFor("Unauthorized error")
        // Ten rounds of 50 ms with idling give the screen about half a second to retry; a single
        // error text afterwards means the request was not repeated.
        repeat(10) { Thread.sleep(50); idle() }
        assertEquals(1, screen().count { it == "Unauthorized error" })
    }

    @Test
    fun helpReportsAnIssueSendsTheLogsAndCallsSupport() {
        moreTab()
        tap("Help")
        val help = next<HelpActivity>(home)
        tap("Report issue")
        // nextStartedActivity hands back the started intents one at a time in start order, so the
        // mail intent comes first and the dial intent later.
        val mail = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Support request", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!, mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Phone number: "))

        tap("Send logs")
        waitFor("Logs uploaded successfully")
        // A successful log upload leaves at least one file under corekit/uploaded.
        assertTrue(File(app.filesDir, "corekit/uploaded").list()!!.isNotEmpty())

        tap("Call support")
        tap("8665550100 (Canada)")
        val dial = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:8665550100", dial.dataString)
    }

    /** The debug menu as the login screen opens it: its logo tapped with the menu's combination typed. */
    private fun debugMenu(): DebugMenuActivity {
        val login = loginScreen()
        // The combination is typed into the phone number field before the logo is clicked.
        login.findViewById<TextView>(R.id.loginPhoneNumberEditText).text = "3368"
        idle()
        login.findViewById<android.view.View>(R.id.loginOomaLogoImageView).performClick()
        return next(login)
    }

    @Test
    fun debugMenuSendLogsUploadsTheLog() {
        debugMenu()
        tap("Send logs")
        assertTrue(File(app.filesDir, "corekit/uploaded").listFiles()!!
            .any { it.readText().contains("UI tap Debug send log pressed on Debug screen") })
    }

    @Test
    fun debugMenuFromTheLoginLogo() {
        val debug = debugMenu()
        waitFor("production")
        tap("Node")
        tap("staging")
        tap("OK")
        waitFor("staging")
        // Choosing a node in the dialog changes the kit's current node.
        assertEquals("staging", kit.config.getCurrentNode())
        touch(debug.findViewById(R.id.switch_debug_mode))
        // The argument is the default; true means the switch stored debug mode on.
        assertTrue(PreferencesManager.getDebugMode(false))
        // With debug mode on, the More tab shows the test_voip_push_key preference.
        debug.finish()
        moreTab()
        assertTrue(shown(home, MoreFragment::class.java)!!.findPreference<Preference>("test_voip_push_key")!!.isVisible)
    }
}
