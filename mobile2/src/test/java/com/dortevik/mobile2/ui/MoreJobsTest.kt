package com.dortevik.mobile2.ui

import android.widget.CompoundButton
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.MoreFragment
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.BlocklistPreference
import com.dortevik.stubs.AppHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** More → Blocklist and its screens, upload contacts, legal, help; the debug menu. */
@RunWith(AppHostRunner::class)
class MoreJobsTest : MoreTabTest() {

    /** The entries the service keeps. */
    private fun blocklist() = await<List<BlockedContact>> { done ->
        kit.blocklist.refreshBlocklistData({ kit.blocklist.getBlockList { done(ArrayList(it)) } }, {})
    }

    private fun blocklistSettings() = await<BlocklistPreference> { done ->
        kit.blocklist.refreshBlocklistData({ done(kit.blocklist.getBlockListPreferences()) }, {})
    }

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
}
