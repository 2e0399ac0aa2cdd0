/*
 * Drives the signed-in account's More tab in Robolectric and checks each result on screen and in
 * the kit. It covers the profile's details, a password change, logging out, the calling-direction
 * prompts that depend on call forwarding and the service level, and the connection banner. Most
 * tests open the tab through moreTab, which waits for the account holder's name. They reach
 * screens by tapping visible text and confirm outcomes through the kit's own getters. Kit calls
 * made outside the screens go through await, which returns once the kit's callback hands back a
 * value, whether success or error.
 */
package com.dortevik.mobile2.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.profile.ProfileFragment
import com.dortevik.mobile2.ui.login.LoginActivity
import com.dortevik.mobile2.ui.home.more.calling.call_forward.CallForwardNumberFragment
import com.dortevik.oomakitwrapper.models.CallForward
import com.dortevik.oomakitwrapper.models.CallingForwardListDataModel
import com.dortevik.stubs.AppHostRunner
import com.dortevik.stubs.corekit.CoreKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The profile, its password, log out and the calling direction, from the More tab of a signed-in user; the offline/outage banner. */
@RunWith(AppHostRunner::class)
class ProfileJobsTest : HomeTabTest() {

    /**
     * Returns only once the account holder's name is shown, so later taps find the tab's rows
     * instead of racing its load.
     */
    private fun moreTab() {
        openTab(R.id.navigation_more, contacts = false)
        waitFor("Alex Rivera")
    }

    /** Scrolls the list down, as a finger would, until the text shows. */
    private fun scrollTo(text: String) = waitUntil("'$text' in ${screen()}") {
        // Each poll scrolls the first list that can still move down by 200 pixels. The let throws
        // the scroll's result away and yields false, so only the text being shown ends the wait. A
        // list already at its bottom leaves the wait to time out with the screen's texts in its
        // message.
        shows(home, text) || (view { it is RecyclerView && it.canScrollVertically(1) } as RecyclerView?)?.scrollBy(0, 200).let { false }
    }

    /**
     * Sets the field's text directly, replacing what it held, then runs the main looper's pending
     * work so the screen has reacted before the next step reads it.
     */
    private fun type(id: Int, text: String) {
        (view(id) as TextView).text = text
        idle()
    }

    @Test
    fun profileShowsTheAccountsDetails() {
        moreTab()
        tap("Alex Rivera")
        // The profile is recognised by its fragment being resumed, because the name tapped to open
        // it was already on screen before the tap.
        waitUntil("the profile") { shown(home, ProfileFragment::class.java) != null }
        // Each assertion's message is the detail itself, so a failure names the missing text.
        // shows matches substrings, so a detail may sit inside a longer label.
        for (detail in listOf("(650) 555-0123", "Alex Rivera", "alex.rivera@example.com", "(415) 555-0142")) {
            assertTrue(detail, shows(home, detail))
        }
    }

    @Test
    fun passwordIsChangedOnlyWithTheCurrentOne() {
        moreTab()
        tap("Alex Rivera")
        scrollTo("Change password")
        tap("Change password")
        // signedInUser signed in with Residential2026, so this current password is wrong on
        // purpose; the mismatch checks below run before anything is sent.
        type(R.id.currentPasswordEditText, "Residential2025")
        type(R.id.newPasswordEditText, "Harbor2027")
        // The confirmation differs from the new password by one digit, which must bring up the
        // mismatch message.
        type(R.id.confirmPasswordEditText, "Harbor2028")
        assertTrue(shows(home, "The passwords do not match."))
        // Save stays disabled while the two new passwords differ, so no change can be sent yet.
        assertFalse(view(R.id.menu_save).isEnabled)

        type(R.id.confirmPasswordEditText, "Harbor2027")
        assertFalse(shows(home, "The passwords do not match."))
        // With the new pair matching, saving reaches the service, which rejects the wrong current
        // password.
        tap(R.id.menu_save)
        waitFor("Invalid current password")

        // Only the current password is corrected; the new pair typed earlier is kept, so this save
        // changes the password.
        type(R.id.currentPasswordEditText, "Residential2026")
        tap(R.id.menu_save)
        waitFor("Password changed")
        tap("Ok")
        waitUntil("back on the profile") { shown(home, ProfileFragment::class.java) != null }
        // A fresh sign-in with the new password proves the change reached the kit: success hands
        // true to await, failure hands the error, and the error fails the equality.
        assertEquals(true, await<Any> { next -> kit.login.authoruze("6505550123", "Harbor2027", { next(true) }, { next(it) }) })
    }

    @Test
    fun logoutOnceConfirmedEndsTheSessionOnTheLoginScreen() {
        moreTab()
        tap("Alex Rivera")
        scrollTo("Logout")
        tap("Logout")
        // Logout asks first; only the Yes answer ends the session.
        waitFor("Do you want to log out?")
        tap("Yes")
        // Peeks at the application's recorded starts without consuming them and compares class
        // names only. The kit must also report the session as no longer authorized.
        waitUntil("the login screen") { shadowOf(app as Application).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertFalse(kit.login.isAuthorized())
    }

    /** The first number's forwarding as the Call forwarding screen would have saved it. */
    private fun forwarding(change: CallForward.() -> Unit) {
        // Reads the saved forwarding list, lets the caller change its first entry in place and
        // saves the whole list back. A failed read throws; a failed save only hands its error to
        // await and is not checked here. The list needs at least one entry, or index 0 throws.
        val saved = await<CallingForwardListDataModel> { done -> kit.callingForward.getCallingForward({ done(it) }, { throw AssertionError(it) }) }
        saved.call_forwarding[0].change()
        await<Any> { done -> kit.callingForward.setCallingForward(saved, { done(true) }, { done(it) }) }
    }

    @Test
    fun aCallingDirectionTheForwardingCannotServeAsksToTurnForwardingOn() {
        // At the premier level a direction choice goes through the forwarding checks; the
        // basic-level test below gets the trial offer instead.
        CoreKit.setServiceLevel("premier")
        moreTab()
        // With the app no longer ringing, receiving calls only would leave forwarded calls nowhere
        // to ring.
        forwarding { ring_app = false }
        tap("Calling")
        tap("Calling direction")
        // The screen counts as ready once the both-directions button shows checked, the state this
        // test starts from.
        waitUntil("the direction") { (view { it.id == R.id.callingModeRadioInboundAndOutbound } as RadioButton?)?.isChecked == true }
        assertEquals("Calling direction", home.supportActionBar!!.title)
        // Receiving calls only, but the app does not ring for them.
        tap("Only receive calls")
        waitFor("Receiving calls is off. Turn on call forwarding to receive calls elsewhere.")
        tap("No")
        // Declining the prompt still saves the choice. The pair reads receiving first and making
        // second, so receive-only is true to false.
        assertEquals(true to false, kit.callingMode.getCallingDirectionSettings())

        // Making calls only, with neither the home phone nor another number ringing for incoming ones.
        forwarding { ring_local = false; ring_external = false }
        tap("Only make calls")
        waitFor("Turn on call forwarding to receive calls on another number.")
        tap("Yes")
        waitUntil("call forwarding") { shown(home, CallForwardNumberFragment::class.java) != null }
        // Here Yes opens the forwarding number screen, and make-only is saved as false to true.
        assertEquals(false to true, kit.callingMode.getCallingDirectionSettings())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun receivingCallsOnABasicAccountGoesThroughThePremierOffer() {
        // Fetches the profile only to wait for the kit to refresh it, then reads the level the kit
        // keeps for the account; the fetched value itself is dropped.
        fun level() = await<Any> { done -> kit.profile.getProfileData(true, { done(it) }, { done(it) }) }
            .let { kit.profile.serviceForAccount }
        // Reopens the direction screen and waits until both directions show checked. It returns
        // that button so later waits can watch it.
        fun direction(): RadioButton {
            tap("Calling direction")
            val both = view { it.id == R.id.callingModeRadioInboundAndOutbound } as RadioButton
            waitUntil("the direction") { both.isChecked }
            return both
        }
        moreTab()
        tap("Calling")
        val both = direction()
        tap("Only receive calls")
        // A basic account choosing receive-only gets the trial offer instead of a saved change.
        waitFor("Premium trial")
        // Later reads against its own fill: the fill beside the text is another colour than the text.
        val later = view(R.id.laterProgressButton)
        // Native graphics mode makes the draw produce real pixels. The sample point lies near the
        // left edge at mid height, for example (50, 50) on a 400 by 100 button, so it reads the
        // fill and not the text.
        val picture = Bitmap.createBitmap(later.width, later.height, Bitmap.Config.ARGB_8888).also { later.draw(Canvas(it)) }
        assertNotEquals(later.findViewById<TextView>(R.id.progressTextView).currentTextColor, picture.getPixel(later.width / 8, later.height / 2))
        // The sheet's buttons are clicked: a touch at their place lands outside the sheet under Robolectric.
        view(R.id.laterProgressButton).performClick()
        idle()
        waitUntil("the direction shown again") { both.isChecked }
        // Later leaves the direction as it was, both on: true to true.
        assertEquals(true to true, kit.callingMode.getCallingDirectionSettings())

        // No trial offered to the account: the service refuses it, the level stays and, opened again,
        // the screen shows the direction unchanged.
        tap("Only receive calls")
        waitFor("Premium trial")
        view(R.id.continueProgressButton).performClick()
        // Without a trial offered, continuing ends in the service's error and the level read back
        // stays Basic.
        waitFor("The order contains an invalid option")
        assertEquals("Basic", level())
        home.onBackPressedDispatcher.onBackPressed()
        // Going back and reopening must show both directions still checked, so the refused order
        // saved nothing.
        direction()

        // Once the kit offers the trial, continuing saves receive-only and the level read back
        // becomes Premier.
        CoreKit.offerPremierTrial()
        tap("Only receive calls")
        waitFor("Premium trial")
        view(R.id.continueProgressButton).performClick()
        // Waits on the kit's saved setting and not the screen, since the order completes
        // asynchronously.
        waitUntil("the direction saved") { kit.callingMode.getCallingDirectionSettings() == (true to false) }
        assertEquals("Premier", level())
    }

    @Test
    fun bannerShowsWhileTheNetworkIsLostAndDuringAServiceOutage() {
        // The host as a phone on a working network: Robolectric's own network has no internet capability.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Robolectric's active network gets capabilities with internet and validated, so the app
        // starts out treating the device as online and the banner starts hidden.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        val online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        connectivity.setNetworkCapabilities(network, online)
        signedInUser()
        home = home()
        val banner = home.findViewById<View>(R.id.connection_layout)
        assertFalse(banner.isShown)

        // Making the default network inactive must bring up the banner with the no-connection
        // text.
        connectivity.setDefaultNetworkActive(false)
        waitUntil("the banner") { banner.isShown }
        assertTrue(shows(home, "No internet connection"))

        // An active network again hides the banner.
        connectivity.setDefaultNetworkActive(true)
        waitUntil("the banner to go") { !banner.isShown }

        // The service reports an outage; the next network change shows its text.
        CoreKit.setAppOutageText("Calls may not connect while we fix an outage.")
        // Reapplying the same capabilities is the network change after which the outage text shows
        // in the banner.
        connectivity.setNetworkCapabilities(network, online)
        waitUntil("the outage") { banner.isShown && shows(home, "Calls may not connect while we fix an outage.") }
    }
}
