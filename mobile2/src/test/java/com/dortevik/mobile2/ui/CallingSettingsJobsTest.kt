/*
 * Drives the More tab's calling and voicemail screens through taps and typing, then reads back
 * what the service stored through `kit`, so each test checks both the screen and the saved
 * setting. Screen helpers such as callingModeScreen, callForwardScreen and privacyScreen open a
 * screen and wait for it to settle. Readers such as cellularSetting, forwarding, privacy and
 * voicemailSetting wrap the kit's callback getters in await, so a test gets a plain value. Some
 * tests write state to the service through the kit before a screen loads, using the `before` hook
 * of callForwardScreen. enterCode takes the verification code from the activity-scoped
 * CallingModeViewModel and keys it on the on-screen dial pad.
 */
package com.dortevik.mobile2.ui

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.calling.call_forward.CallForwardViewModel
import com.dortevik.mobile2.ui.home.more.calling.calling_mode.CallingModeViewModel
import com.dortevik.oomakitwrapper.models.AnonymousCallBlock
import com.dortevik.oomakitwrapper.models.CallForward
import com.dortevik.oomakitwrapper.models.CallingPrivacyModel
import com.dortevik.stubs.AppHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** More → Calling: calling mode with its code, call forwarding, privacy; More → Voicemail. */
@RunWith(AppHostRunner::class)
class CallingSettingsJobsTest : MoreTabTest() {

    /**
     * Indexed by digit value: entry 0 is the zero key, so digitKeys[d] is the key for digit d.
     */
    private val digitKeys = listOf(R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
        R.id.seven, R.id.eight, R.id.nine)

    private fun callingModeScreen() {
        moreTab()
        tap("Calling")
        tap("Calling mode")
        settled()
    }

    /** On the code screen: the code the service sent (as the SMS brings it), or another one. */
    private fun enterCode(right: Boolean) {
        waitFor("Cellular number for this phone")
        val sent = ViewModelProvider(home)[CallingModeViewModel::class.java]
        // Keying starts only once the view model holds a non-empty code; with an empty code the
        // loop below would press no key.
        waitUntil("the code") { sent.verificationCode.isNotEmpty() }
        // The wrong code shifts each digit by one modulo 10 and keeps the length, so "4829"
        // becomes "5930" and '9' wraps to '0'; no digit matches the one sent.
        val code = if (right) sent.verificationCode else sent.verificationCode.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        val pad = home.findViewById<View>(R.id.verificationDialpadView)!!
        // Each character's digit value picks its key, so '7' presses digitKeys[7].
        code.forEach { touch(pad.findViewById(digitKeys[it - '0'])) }
    }

    /**
     * The triple is (keyPress, number, cellular), in the order the kit's callback passes them.
     */
    private fun cellularSetting() = await<Triple<Boolean, String, Boolean>> { done ->
        kit.callingModeSetting.getCallingModeSetting(false, { keyPress, number, cellular -> done(Triple(keyPress, number, cellular)) }, {})
    }

    @Test
    fun cellularCallingWithAVerifiedNumber() {
        callingModeScreen()
        tap("Cellular")
        waitFor("Please provide cellular number")
        tap("Cellular number")
        // The number is typed as bare digits; the screen later shows it formatted as (415)
        // 555-0142.
        type(R.id.cellularExternalEdittext, "4155550142")
        menu("Next")
        enterCode(right = true)
        waitFor("Choose your preferred mode")
        settled()
        // After verification the mode choice shows again, and Cellular has to be chosen once more
        // before the setting reads cellular.
        tap("Cellular")
        settled()
        assertTrue((text("Cellular") as CompoundButton).isChecked)
        assertFalse((text("VoIP") as CompoundButton).isChecked)
        assertTrue(onScreen("(415) 555-0142"))
        assertEquals(Triple(false, "4155550142", true), cellularSetting())
    }

    @Test
    fun aWrongCodeIsRefusedAndTheNumberIsNotTaken() {
        callingModeScreen()
        tap("Cellular")
        tap("Cellular number")
        // Five digits keep Next disabled; the full ten-digit number enables it.
        type(R.id.cellularExternalEdittext, "41555")
        assertFalse(menuEnabled("Next"))
        type(R.id.cellularExternalEdittext, "4155550142")
        assertTrue(menuEnabled("Next"))
        menu("Next")
        enterCode(right = false)
        waitFor("Wrong code number")
        assertTrue(onScreen("Cellular number for this phone"))
        // A refused code leaves the stored setting with no number and cellular off.
        assertEquals(Triple(false, "", false), cellularSetting())
    }

    /**
     * Entries are matched by bare ten-digit did, while the screens list the formatted number;
     * `first` throws if no entry has that did.
     */
    private fun forwarding(did: String) = await<CallForward> { done ->
        kit.callingForward.getCallingForward({ list -> done(list.call_forwarding.first { it.did == did }) }, {})
    }

    /**
     * `before` runs after the More tab opens and before Calling is tapped, so state written there
     * is what the forwarding screen loads.
     */
    private fun callForwardScreen(did: String, before: () -> Unit = {}) {
        moreTab("premier")
        before()
        tap("Calling")
        tap("Call forward")
        tap(did)
        settled()
        waitFor("Ring home phone")
    }

    /**
     * The positive button's label is checked before it is pressed, so a different dialog fails the
     * test instead of being dismissed.
     */
    private fun dialogButton(label: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(label, dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        touch(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun callsForwardedToAnExternalNumber() {
        callForwardScreen("(650) 555-0124")
        tap(R.id.switch_widget_ring_external)
        // Ringing an external number needs the number first.
        waitFor("Enter an external number.")
        dialogButton("Ok")
        tap("External number")
        type(R.id.cellularExternalEdittext, "4155550142")
        menu("Done")
        waitFor("(415) 555-0142")
        settled()
        assertTrue((home.findViewById<View>(R.id.switch_widget_ring_external) as CompoundButton).isChecked)
        val forward = forwarding("6505550124")
        assertEquals("4155550142", forward.external_number)
        // Setting an external number leaves the entry in "multi_ring" mode with ring_external on.
        assertEquals("multi_ring", forward.mode)
        assertTrue(forward.ring_external)
    }

    @Test
    fun conditionalForwardOnlyWhenTheHomeBaseIsOffline() {
        // The number already rings along with an external number.
        callForwardScreen("(650) 555-0124") {
            // Errors from either kit call are passed to done, so the wait ends on failure as well
            // as on success.
            await<Any> { done ->
                kit.callingForward.getCallingForward({ list ->
                    list.call_forwarding.first { it.did == "6505550124" }
                        .apply { ring_external = true; external_number = "4155550142"; mode = "multi_ring" }
                    kit.callingForward.setCallingForward(list, { done(true) }, { done(it) })
                }, { done(it) })
            }
        }
        tap("Conditional forward")
        tap("When my home base is offline")
        settled()
        // Choosing the offline condition stores the mode "network_outage".
        assertEquals("network_outage", forwarding("6505550124").mode)
        home.onBackPressedDispatcher.onBackPressed()
        settled()
        waitFor("When my home base is offline")
    }

    @Test
    fun oneRingDestinationStaysOn() {
        callForwardScreen("(650) 555-0123")
        tap(R.id.switch_widget_home_phone)
        settled()
        assertFalse(forwarding("6505550123").ring_local)
        // With home phone off, turning off the app as well shows this dialog; afterwards the app
        // switch is still checked and ring_app is still true on the service.
        tap(R.id.switch_widget_ring_app)
        waitFor("Select at least one forwarding option.")
        dialogButton("Ok")
        settled()
        assertTrue((home.findViewById<View>(R.id.switch_widget_ring_app) as CompoundButton).isChecked)
        assertTrue(forwarding("6505550123").ring_app)
    }

    @Test
    fun forwardingOpenedAfterTheCellularNumberScreenSavesTheTappedNumberOnly() {
        // The cellular number screen makes the shared forwarding model before forwarding was ever loaded.
        callForwardScreen("(650) 555-0123") { ViewModelProvider(home)[CallForwardViewModel::class.java] }
        tap(R.id.switch_widget_home_phone)
        settled()
        // Only the tapped number changes: 6505550123 loses ring_local while 6505550124 keeps it.
        assertFalse(forwarding("6505550123").ring_local)
        assertTrue(forwarding("6505550124").ring_local)
    }

    @Test
    fun theAccountsOwnNumberIsNoExternalNumber() {
        callForwardScreen("(650) 555-0124")
        tap(R.id.switch_widget_ring_external)
        dialogButton("Ok")
        tap("External number")
        type(R.id.cellularExternalEdittext, "6505550123")
        menu("Done")
        waitFor("The forwarding number is not valid.")
        // The account's own number is refused, and the stored external number stays empty.
        assertEquals("", forwarding("6505550124").external_number)
    }

    /** The account number the forwarding screen on show was opened for. */
    private fun forwardingOpenedFor() = home.findNavController(R.id.nav_host_fragment_activity_home)
        .currentBackStackEntry!!.arguments!!.getString("selected_did_number")

    @Test
    fun oneForwardingNumberOpensItsOwnForwarding() {
        // take(1) leaves a single forwarding entry, with ring_app off.
        moreTab("premier")
        // Only the first number forwards, and the app does not ring for its calls.
        await<Any> { done ->
            kit.callingForward.getCallingForward({ list ->
                list.call_forwarding = list.call_forwarding.take(1).onEach { it.ring_app = false }
                kit.callingForward.setCallingForward(list, { done(true) }, { done(it) })
            }, { done(it) })
        }
        tap("Calling")
        tap("Call forward")
        waitFor("Ring home phone")
        // With one forwarding number, Call forward opens that number's screen directly, as the
        // selected_did_number argument shows.
        assertEquals("6505550123", forwardingOpenedFor())
        back()
        tap("Calling direction")
        // The safe cast tolerates the radio button not yet existing; tapping waits until the
        // current direction has loaded and is checked.
        waitUntil("the direction") { (view { it.id == R.id.callingModeRadioInboundAndOutbound } as CompoundButton?)?.isChecked == true }
        // Choosing receive-only and confirming leads to the forwarding screen for the same single
        // number.
        tap("Only receive calls")
        tap("Yes")
        waitFor("Ring home phone")
        assertEquals("6505550123", forwardingOpenedFor())
    }

    private fun privacy() = await<CallingPrivacyModel> { done -> kit.callingPrivacy.getCallingPrivacy({ done(it.privacy) }, {}) }

    private fun privacyScreen() {
        moreTab("premier")
        tap("Calling")
        tap("Privacy")
        settled()
        waitFor("(650) 555-0123")
    }

    private fun back() {
        home.onBackPressedDispatcher.onBackPressed()
        idle()
        settled()
    }

    /**
     * Back on Privacy the screen saves the choice while it loads the settings again, and the load's
     * answer can come last: once the service holds the choice, the test opens the screen anew.
     */
    private fun privacySaved(saved: (CallingPrivacyModel) -> Boolean) {
        back()
        waitUntil("the privacy saved") { saved(privacy()) }
        back()
        tap("Privacy")
        settled()
    }

    @Test
    fun outgoingCallsShowAnotherNumberOrNone() {
        privacyScreen()
        tap("Outgoing caller ID")
        tap("(650) 555-0124")
        privacySaved { it.default_outgoing_number == "6505550124" }
        waitFor("(650) 555-0124")
        tap("Hide number")
        settled()
        // The screen's preference switch has the framework switch_widget id rather than an app id.
        assertTrue((view { it.id == android.R.id.switch_widget } as CompoundButton).isChecked)
        assertEquals("6505550124", privacy().default_outgoing_number)
        assertTrue(privacy().block_outgoing_caller_id)
    }

    @Test
    fun anonymousCallsBlockedAndSentToVoicemail() {
        privacyScreen()
        tap("Incoming anonymous call")
        settled()
        tap("Treatment")
        tap("Send to voicemail")
        privacySaved { it.anonymous_call_block.treatment == "voicemail" }
        waitFor("Send to voicemail")
        // The service holds the block enabled and the voicemail treatment.
        assertEquals(AnonymousCallBlock(true, "voicemail"), privacy().anonymous_call_block)
    }

    /**
     * The kit's third callback value is dropped; the pair is monitoring to pickup timeout.
     */
    private fun voicemailSetting() = await<Pair<Boolean, Int>> { done ->
        kit.voiceMailSetting.getVoicemailSetting({ monitoring, pickup, _ -> done(monitoring to pickup) }, {})
    }

    @Test
    fun voicemailPicksUpLaterAndIsMonitored() {
        moreTab()
        tap("Voicemail")
        settled()
        // The screen first shows the 20-second pickup timeout.
        waitFor("20 sec")
        tap("Pickup timeout")
        tap("30")
        back()
        waitFor("30 sec")
        tap("Voicemail monitoring")
        settled()
        assertTrue((view { it.id == android.R.id.switch_widget } as CompoundButton).isChecked)
        // Expects monitoring on and a 30-second pickup.
        assertEquals(true to 30, voicemailSetting())
    }
}
