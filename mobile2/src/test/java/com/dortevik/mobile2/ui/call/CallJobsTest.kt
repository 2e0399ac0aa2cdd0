/*
 * Runs the app's calling paths in Robolectric against the kit and its SIP stack, with the test
 * acting as the platform. ShadowTelecomManager records the calls the app places or reports, and
 * the test allows each one to obtain its Connection. Firebase pushes are delivered by calling the
 * messaging service directly, and notifications are read back from the shadow notification
 * manager. Outgoing calls start at dialedCall and incoming ones at ringingCall or
 * secondCallRinging. Each of these waits until telecom holds the call, then opens the activity the
 * app asked for, using the intent it sent.
 */
package com.dortevik.mobile2.ui.call

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioDeviceInfo
import android.net.ConnectivityManager
import android.media.AudioManager
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.telecom.CallAudioState
import android.telecom.Connection
import android.telecom.TelecomManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.R
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.services.CallService
import com.dortevik.mobile2.services.FirebaseMessageServiceImpl
import com.dortevik.mobile2.telecom.ConnectionServiceImpl
import com.dortevik.mobile2.ui.NotificationLauncherActivity
import com.dortevik.mobile2.ui.ScreenTest
import com.dortevik.mobile2.ui.home.more.MoreFragment
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.login.LoginActivity
import com.dortevik.mobile2.widget.AudioImageButton
import com.dortevik.mobile2.widget.ProgressDialog
import com.dortevik.stubs.AppHostRunner
import com.dortevik.stubs.corekit.SipStack
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNotificationManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

/**
 * The NEW app's calls, call notifications and pushes, from its screens and services, over the
 * corekit stand-in. The test plays the platform's parts: Android telecom granting the calls the app
 * places and announces (ShadowTelecomManager), and Firebase delivering pushes to the messaging service.
 */
@RunWith(AppHostRunner::class)
@Config(shadows = [CallJobsTest.CountedNotifications::class])
class CallJobsTest : ScreenTest() {
    /** Robolectric's notification manager, which keeps the last post of each id, counting the posts too. */
    @Implements(NotificationManager::class)
    class CountedNotifications : ShadowNotificationManager() {
        /**
         * Overrides the tagged notify; the base class stores the post first, then the count for
         * that id goes up.
         */
        @Implementation
        override fun notify(tag: String?, id: Int, notification: Notification) {
            super.notify(tag, id, notification)
            // merge starts an id at 1 and adds 1 on each later post.
            posts.merge(id, 1, Int::plus)
        }

        companion object {
            /**
             * Shared by every test in the process and never cleared, so ringingCall compares
             * against the count it reads before ringing, not against zero.
             */
            val posts = ConcurrentHashMap<Int, Int>()
        }
    }

    /**
     * Getters, so each access reads the current test's application and its services.
     */
    private val telecom get() = shadowOf(app.getSystemService(TelecomManager::class.java))
    private val host get() = shadowOf(app as Application)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun signedInWithPermissions() {
        // Phone, microphone, notification and contact permissions are granted before sign-in, so a
        // permission prompt appears only where a test denies one itself.
        host.grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
        )
        signedInUser()
    }

    /**
     * The kit is one per process, and a Robolectric sandbox outlives a test: a call placed and never
     * ended would keep its SIP manager, started on the last test's stack, into the next test. The
     * screens close before it goes (an incoming-call screen closed unanswered declines its call).
     */
    @After
    fun sipKitReleased() {
        closeScreens()
        // Released after the screens are closed, while the kit can still take the decline of a
        // call left unanswered.
        kit.sipKit.release()
    }

    /**
     * Moves the main looper's clock forward by whole seconds, running the delayed work that falls
     * due, such as the far end answering.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Selects the bottom bar's tab and runs the looper; apply returns the activity so calls can be
     * chained.
     */
    private fun HomeActivity.tab(id: Int) = apply {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = id
        idle()
    }

    private fun HomeActivity.type(number: String) = apply {
        val keys = listOf(R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine)
        // Each character picks its key by value, so '4' presses R.id.four. The number must hold
        // only digits, since any other character falls outside the ten keys and throws.
        number.forEach { findViewById<View>(R.id.dialpad).findViewById<View>(keys[it - '0']).performClick() }
        idle()
    }

    private fun HomeActivity.call() = apply {
        findViewById<View>(R.id.call_action_btn).performClick()
        idle()
    }

    /**
     * Takes, and so removes, the next started activity's intent, from the application's record or
     * from the given activity's.
     */
    private fun started(from: Activity? = null): Intent =
        (if (from == null) host.nextStartedActivity else shadowOf(from).nextStartedActivity)

    /**
     * Peeks without removing and compares class names, so started can take the same intent after
     * the wait.
     */
    private fun awaitStarted(type: Class<*>, from: Activity? = null) = waitUntil(type.simpleName) {
        (if (from == null) host.peekNextStartedActivity() else shadowOf(from).peekNextStartedActivity())
            ?.component?.className == type.name
    }

    /** Dials Jordan Lee's number on the keypad; telecom grants the call and the call screen comes up. */
    private fun dialedCall(): Triple<HomeActivity, CallActivity, Connection> {
        val home = home().tab(R.id.navigation_keypad).type("4085550101")
        // The field shows the typed digits formatted, 4085550101 as (408) 555-0101.
        assertEquals("(408) 555-0101", home.findViewById<TextView>(R.id.number_edittxt).text.toString())
        home.call()
        waitUntil("telecom placeCall") { telecom.allOutgoingCalls.isNotEmpty() }
        val placed = telecom.lastOutgoingCall
        assertEquals("tel:4085550101", placed.address.toString())
        // The call must use the phone account of the app's own connection service.
        assertEquals(ConnectionServiceImpl::class.java.name, placed.phoneAccount.componentName.className)
        // Allowing is telecom's grant; it returns the app's Connection, whose state the tests
        // watch from then on.
        val connection = telecom.allowOutgoingCall(placed)!!
        awaitStarted(CallActivity::class.java, home)
        // The app only asked for the call screen; the test starts it with that intent, as the
        // platform would.
        val call = start(CallActivity::class.java, started(home))
        return Triple(home, call, connection)
    }

    /** The call ends and the call screen closes (the sip kit's end-of-call event reached the screens). */
    private fun CallActivity.awaitEnd(connection: Connection) =
        waitUntil("call ended") { connection.state == Connection.STATE_DISCONNECTED && isFinishing }

    /**
     * The calls list's first laid-out row, after waiting for one to appear.
     */
    private fun CallActivity.row(): View {
        val list = findViewById<RecyclerView>(R.id.callsRecyclerview)
        waitUntil("call row") { list.childCount > 0 }
        return list.getChildAt(0)
    }

    @Test
    fun numberDialedOnTheKeypadConnectsAndEnds() {
        val (home, call, connection) = dialedCall()
        idleFor(2) // the far end answers
        waitUntil("connected") { connection.state == Connection.STATE_ACTIVE }
        // The timer shows once the screen has learned the call is connected.
        waitUntil("timer") { call.row().findViewById<View>(R.id.call_chronometer).visibility == View.VISIBLE }
        assertEquals("(408) 555-0101", call.row().findViewById<TextView>(R.id.contactNameTextview).text.toString())

        call.findViewById<View>(R.id.endCallImageview).performClick()
        waitUntil("disconnected") { connection.state == Connection.STATE_DISCONNECTED }
        waitUntil("call screen closes") { call.isFinishing }
        // Ending the call starts the home screen from the call screen.
        assertEquals(HomeActivity::class.java.name, started(call).component!!.className)

        // the number stays on the keypad; calling it again opens one call screen, not one per call made
        home.call()
        // The number is still in the field, so pressing call again places a second call without
        // retyping.
        waitUntil("telecom placeCall") { telecom.allOutgoingCalls.size == 2 }
        telecom.allowOutgoingCall(telecom.lastOutgoingCall)
        awaitStarted(CallActivity::class.java, home)
        idleFor(1)
        started(home)
        // After one CallActivity intent is taken, none may follow, even after a further second of
        // clock.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun keypadTypesAPlusOnALongPressOfZeroAndRedialsTheLastNumber() {
        // Stored before the keypad opens, so a call press on an empty field can bring it back.
        PreferencesManager.setLastDialedNumber("4085550101")
        val home = home().tab(R.id.navigation_keypad)
        val field = home.findViewById<TextView>(R.id.number_edittxt)
        home.findViewById<View>(R.id.dialpad).findViewById<View>(R.id.zero).performLongClick()
        idle()
        assertEquals("+", field.text.toString())
        // Long-pressing clear empties the field, the starting point for the redial below.
        home.findViewById<View>(R.id.clear_btn).performLongClick()

        home.call() // an empty field only gets the last number back
        assertEquals("(408) 555-0101", field.text.toString())
        // The first press only refills the field; nothing reaches telecom until the second press.
        assertTrue(telecom.allOutgoingCalls.isEmpty())
        home.call()
        waitUntil("telecom placeCall") { telecom.allOutgoingCalls.isNotEmpty() }
        assertEquals("tel:4085550101", telecom.lastOutgoingCall.address.toString())
    }

    @Test
    fun activeCallIsHeldKeyedAndSwitchedToTheSpeaker() {
        val (_, call, connection) = dialedCall()
        idleFor(2)
        waitUntil("connected") { connection.state == Connection.STATE_ACTIVE }
        val buttons = call.findViewById<View>(R.id.layout_call_buttons)
        // The call controls stay disabled until the call is live.
        waitUntil("controls enabled") { buttons.findViewById<View>(R.id.btn_hold).isEnabled }

        buttons.findViewById<View>(R.id.btn_hold).performClick()
        waitUntil("held") { connection.state == Connection.STATE_HOLDING }
        // The row's status must equal the localized on-hold string, not merely contain it.
        waitUntil("on hold shown") { call.row().findViewById<TextView>(R.id.callStatusTextview).text == call.getString(com.dortevik.sharedresources.R.string.OnHoldLocalized) }
        buttons.findViewById<View>(R.id.btn_hold).performClick()
        waitUntil("resumed") { connection.state == Connection.STATE_ACTIVE }

        buttons.findViewById<View>(R.id.btn_dialpad).performClick()
        val keypad = call.findViewById<View>(R.id.keypad)
        keypad.findViewById<View>(R.id.five).performClick()
        keypad.findViewById<View>(R.id.star).performClick()
        idle()
        assertEquals("5*", keypad.findViewById<TextView>(R.id.number).text.toString())
        // Keys pressed during the call are echoed on the keypad and sent, in the same order, to
        // the active SIP call as DTMF.
        assertEquals("5*", SipStack.dtmfOf(kit.sipKit.getActiveCalls()!![0].sipCallId))
        keypad.findViewById<View>(R.id.close).performClick()

        val audio = buttons.findViewById<AudioImageButton>(R.id.btn_audio)
        audio.performClick()
        // With only the earpiece and the speaker, the audio button switches straight to the
        // speaker.
        waitUntil("speaker") { audio.device == AudioImageButton.AudioDevice.Speaker }
        call.findViewById<View>(R.id.endCallImageview).performClick()
        call.awaitEnd(connection)
    }

    @Test
    fun withABluetoothHeadsetTheRouteIsPickedAndTelecomsRouteChangeAndHangUpReachTheScreen() {
        shadowOf(app.getSystemService(AudioManager::class.java))
            .addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build(), false)
        val (_, call, connection) = dialedCall()
        idleFor(2)
        waitUntil("connected") { connection.state == Connection.STATE_ACTIVE }
        val audio = call.findViewById<AudioImageButton>(R.id.btn_audio)
        audio.performClick() // three outputs: a choice instead of a toggle
        idle()
        // The choice opens as the latest popup window; its Bluetooth entry selects that route.
        host.latestPopupWindow.contentView.findViewById<View>(R.id.bluetoothTextView).performClick()
        waitUntil("bluetooth") { audio.device == AudioImageButton.AudioDevice.Bluetooth }

        // the headset is switched off: telecom moves the call to the earpiece
        connection.onCallAudioStateChanged(CallAudioState(false, CallAudioState.ROUTE_EARPIECE,
            CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER))
        // A route change telecom reports to the Connection must reach the button as the phone
        // route.
        waitUntil("phone") { audio.device == AudioImageButton.AudioDevice.Phone }
        // hung up outside the app (a car's or headset's button): telecom disconnects the call
        connection.onDisconnect()
        call.awaitEnd(connection)
    }

    @Test
    fun leavingTheCallScreenShowsTheReturnToCallBarUntilTheCallEnds() {
        val (_, call, connection) = dialedCall()
        idleFor(2)
        waitUntil("connected") { connection.state == Connection.STATE_ACTIVE }
        // Back leaves the call running and starts the home screen from the call screen.
        call.onBackPressedDispatcher.onBackPressed()
        awaitStarted(HomeActivity::class.java, call)
        val home = start(HomeActivity::class.java, started(call))
        idle()
        val bar = home.findViewById<View>(R.id.call_layout)
        assertTrue(bar.isShown)
        // The return bar shows on the home screen while the call lasts, and tapping it starts the
        // call screen again.
        bar.performClick()
        assertEquals(CallActivity::class.java.name, started(home).component!!.className)
        call.findViewById<View>(R.id.endCallImageview).performClick()
        call.awaitEnd(connection)
        // The bar hides once the call has ended.
        waitUntil("bar hidden") { !bar.isShown }
    }

    @Test
    fun ongoingCallShowsInTheCallServiceNotificationWhoseButtonEndsIt() {
        val (_, call, connection) = dialedCall()
        // The screen's intent for the service is taken here so the service can be started by hand
        // with it below.
        val service = shadowOf(call).nextStartedService // the call screen starts it as it opens
        assertEquals(CallService::class.java.name, service.component!!.className)
        idleFor(2)
        waitUntil("connected") { connection.state == Connection.STATE_ACTIVE }
        // The service comes up once the screen shows the call connected, so it builds its notification from
        // the connected call and has no update of it under way when End is tapped (an update landing after
        // the cancel at the end would post the notification again).
        waitUntil("timer") { call.row().findViewById<View>(R.id.call_chronometer).visibility == View.VISIBLE }
        // Creates the service and gives it a start command with that intent, start id 1.
        Robolectric.buildService(CallService::class.java, service).create().startCommand(0, 1)
        // Id 104 is the ongoing-call notification. Its custom view is inflated into a throwaway
        // parent so its texts and buttons can be read, and it is null while nothing is posted.
        fun shown() = notifications.getNotification(104)?.contentView?.apply(app, FrameLayout(app))
        // Re-inflated on each poll, because each post replaces the notification.
        waitUntil("ongoing call notification") { shown()?.findViewById<TextView>(R.id.active_call_state)?.text == "CONNECTED" }
        val shown = shown()!!
        assertEquals("(408) 555-0101", shown.findViewById<TextView>(R.id.active_call_name).text.toString())

        // Clicks the End button in the inflated view; the call must then end.
        shown.findViewById<View>(R.id.end_call).performClick()
        call.awaitEnd(connection)
        // Ending the call also cancels notification 104.
        waitUntil("notification removed") { notifications.getNotification(104) == null }
    }

    private fun alert(): AlertDialog {
        // Waits for the most recent dialog to be showing; it must be an AlertDialog or the cast
        // throws.
        waitUntil("alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.accept() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun emergencyNumberGoesToTheSystemDialerAfterAWarning() {
        home().tab(R.id.navigation_keypad).type("911").call()
        val warning = alert()
        assertEquals(app.getString(com.dortevik.sharedresources.R.string.EmergencyCellularCallInfoLocalized),
            warning.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Nothing reaches telecom before the warning is accepted.
        assertTrue(telecom.allOutgoingCalls.isEmpty())
        warning.accept()
        // Accepting places the emergency number through telecom at once.
        val placed = telecom.lastOutgoingCall
        assertEquals("tel:911", placed.address.toString())
        assertNull(placed.phoneAccount) // the SIM's, not the app's VoIP account
    }

    @Test
    fun callWithoutThePhonePermissionsAsksForThemAndPlacesNothing() {
        // Only CALL_PHONE is taken back from the permissions granted before the test.
        host.denyPermissions(Manifest.permission.CALL_PHONE)
        val home = home().tab(R.id.navigation_keypad).type("4085550101").call()
        val ask = alert()
        assertEquals(app.getString(com.dortevik.sharedresources.R.string.PermissionsPhoneExplainLocalized),
            ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.accept()
        val settings = started(home)
        // Accepting the explanation opens the app's details page in Settings, addressed by a
        // package URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.dortevik.mobile2", settings.dataString)
        assertTrue(telecom.allOutgoingCalls.isEmpty())
    }

    /** The app's toasts: views it adds over the activity's content. */
    private fun toasts(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content).let { content ->
        (0 until content.childCount).mapNotNull { content.getChildAt(it).findViewById<TextView>(R.id.text)?.text?.toString() }
    }

    @Test
    fun noCallIsPlacedOfflineOrWithOutgoingCallsTurnedOff() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION") val online = connectivity.activeNetworkInfo
        // With no active network info the app sees no connection; the saved info is put back
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = home().tab(R.id.navigation_keypad).type("4085550101").call()
        // The refusal appears as a view the app adds over its content, which toasts finds.
        assertTrue(app.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized) in toasts(home))

        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Once the network is back, a calling mode with its second flag false makes the next call
        // refused with the outbound-disabled message.
        await<Any> { done -> kit.callingMode.setCallingMode(true, false, true, { done(true) }, { done(it) }) }
        home.call()
        val change = alert()
        assertEquals(app.getString(com.dortevik.sharedresources.R.string.OutboundCallingNotEnabledMessageLocalized),
            change.findViewById<TextView>(android.R.id.message)!!.text.toString())
        change.accept()
        // Accepting navigates the home screen to the calling direction destination.
        assertEquals(R.id.callingDirectionFragment, home.findNavController(R.id.nav_host_fragment_activity_home).currentDestination!!.id)
        assertTrue(telecom.allOutgoingCalls.isEmpty())
    }

    @Test
    fun inCellularModeACallGoesOutOverTheMobileNetworkThroughTheBridgeNumber() {
        val cell = "4155550142"
        // A verification code is requested for the cell number before the calling-mode setting
        // names it. The setting's success callback takes three values, which are ignored.
        await<Any> { done -> kit.callingModeSetting.getVerificationCode(cell, true, { done(it) }, { done(it) }) }
        await<Any> { done -> kit.callingModeSetting.setCallingModeSetting(false, true, cell, { _, _, _ -> done(true) }, { done(it) }) }
        home().tab(R.id.navigation_keypad).type("4085550101").call()
        waitUntil("telecom placeCall") { telecom.allOutgoingCalls.isNotEmpty() }
        val placed = telecom.lastOutgoingCall
        assertEquals("+16505550100", placed.address.schemeSpecificPart) // the account's access number
        assertNull(placed.phoneAccount) // the SIM's, not the app's VoIP account
    }

    @Test
    fun aRecentCallAndItsContactCardPlaceCallsThroughTheAppsAccount() {
        val home = home().tab(R.id.navigation_recents)
        val recents = home.findViewById<RecyclerView>(R.id.recentsRecyclerView)
        // Finds the row by its name among the rows laid out now. It is called again before the
        // second tap, so it reads the list as it then stands.
        fun jordan() = (0 until recents.childCount).map(recents::getChildAt)
            .first { it.findViewById<TextView>(R.id.recentsCNameTextView)?.text == "Jordan Lee" }
        waitUntil("recent calls") { shows(home, "Jordan Lee") }
        // Tapping the row itself places a call.
        jordan().performClick()
        waitUntil("telecom placeCall") { telecom.allOutgoingCalls.size == 1 }

        // The row's info button opens the contact card, where the first number has its own call
        // button.
        jordan().findViewById<View>(R.id.recentsInfoImageView).performClick()
        idle()
        val numbers = home.findViewById<RecyclerView>(R.id.recyclerViewNumbers)
        waitUntil("contact card numbers") { numbers.childCount > 0 }
        numbers.getChildAt(0).findViewById<View>(R.id.callImageView).performClick()
        waitUntil("telecom placeCall") { telecom.allOutgoingCalls.size == 2 }
        // Both calls go to the same number through the app's connection service.
        telecom.allOutgoingCalls.forEach {
            assertEquals("tel:4085550101", it.address.toString())
            assertEquals(ConnectionServiceImpl::class.java.name, it.phoneAccount.componentName.className)
        }
    }

    /**
     * Depth-first search for the first ListView under the group, descending into nested groups.
     */
    private fun listIn(group: ViewGroup): ListView? = (0 until group.childCount).firstNotNullOfOrNull {
        when (val child = group.getChildAt(it)) {
            is ListView -> child
            is ViewGroup -> listIn(child)
            else -> null
        }
    }

    @Test
    fun dialedNumberIsSavedAsANewContactOrAddedToAnExistingOne() {
        val home = home().tab(R.id.navigation_keypad).type("4085550199")
        // Each pass opens the add-contact popup again, since picking an item closes it.
        for ((choice, action) in listOf(R.id.menu_create_new_contact to Intent.ACTION_INSERT,
                R.id.menu_add_to_existing_contact to Intent.ACTION_INSERT_OR_EDIT)) {
            home.findViewById<View>(R.id.add_contact).performClick()
            idle()
            // the popup menu's list, in the window it opened
            val menu = Shadow.extract<ShadowWindowManagerImpl>(home.windowManager).views
                .mapNotNull { (it as? ViewGroup)?.let(::listIn) }.single()
            // The item's position is found by menu id; single fails unless exactly one item
            // matches.
            val item = (0 until menu.adapter.count).single { (menu.adapter.getItem(it) as MenuItem).itemId == choice }
            // Clicks that position through the list, as a tap on the row would.
            menu.performItemClick(null, item, menu.adapter.getItemId(item))
            idle()
            val insert = started(home)
            assertEquals(action, insert.action)
            // Both intents carry the dialed number in its formatted form.
            assertEquals("(408) 555-0199", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        }
    }

    @Test
    fun aCallOfAMinuteOrMoreEndsWithTheRatingSheet() {
        val (home, call, connection) = dialedCall()
        idleFor(2)
        waitUntil("connected") { connection.state == Connection.STATE_ACTIVE }
        // Seventy-five seconds of clock after connecting makes the call last longer than a minute.
        idleFor(75)
        call.findViewById<View>(R.id.endCallImageview).performClick()
        waitUntil("rating sheet") { home.supportFragmentManager.findFragmentByTag("APP_RATING_DIALOG_TAG")?.view != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("APP_RATING_DIALOG_TAG")!!.requireView()
        assertEquals(app.getString(com.dortevik.sharedresources.R.string.RateUsFiveStarLocalized),
            sheet.findViewById<TextView>(R.id.rateFiveStarsTextView).text.toString())
        // Play's review flow: no Play Store here, so no review is available and the sheet just closes
        sheet.findViewById<View>(R.id.rateFiveStarsTextView).performClick()
        // The sheet's fragment is removed once it closes.
        waitUntil("sheet closed") { home.supportFragmentManager.findFragmentByTag("APP_RATING_DIALOG_TAG") == null }
    }

    private fun push(vararg data: Pair<String, String>) {
        // The data map carries what the app reads from a push: its category and that category's
        // fields.
        val message = RemoteMessage.Builder("6505550123@fcm.googleapis.com").setData(mapOf(*data)).build()
        // A new service is created for each push and handed the message directly, as Firebase
        // would deliver it.
        Robolectric.buildService(FirebaseMessageServiceImpl::class.java).create().get().onMessageReceived(message)
    }

    /** Jordan Lee calls the account: the service's push reaches the app, telecom takes the call and rings it. */
    private fun ringingCall(): Pair<Connection, Notification> {
        // Counts are read before ringing, so the waits below look for growth. Telecom's record
        // grows within a test, and the post counts grow across tests.
        val rung = telecom.allIncomingCalls.size
        // Robolectric makes an Application per test in one process, and each one's onCreate subscribed the
        // process-wide NotificationHelper to the kit's incoming calls again (a device has one subscription):
        // every subscription posts the ringing notification, and a post later than the answer or decline
        // would outlive its cancel. So the call is handled once all of them have posted.
        val ringers = (kit.sipKit.incomingCallFlow as MutableSharedFlow<*>).subscriptionCount.value
        val posted = CountedNotifications.posts[101] ?: 0
        // The SIP stack is told of the incoming call first, and the push carries the id it
        // returns.
        val pushId = SipStack.raiseIncomingCall("4085550101", "Jordan Lee")
        push("category" to "incoming_call", "push_id" to pushId, "remote_number" to "4085550101", "remote_name" to "Jordan Lee")
        waitUntil("telecom addNewIncomingCall") { telecom.allIncomingCalls.size > rung }
        val connection = telecom.allowIncomingCall(telecom.lastIncomingCall)!!
        idle()
        // Allowing the call gives the app's Connection; the ringing notification comes after
        // telecom asks for the incoming-call UI.
        connection.onShowIncomingCallUi() // what telecom does for a self-managed call that rings
        // Waits for one post of id 101 per subscription. For example, with 3 earlier posts and 2
        // subscribers, the wait ends at 5.
        waitUntil("incoming call notifications") { CountedNotifications.posts[101] == posted + ringers }
        val ringing = notifications.getNotification(101)
        // The title is the caller's name and the text is the formatted number.
        assertEquals("Jordan Lee", ringing.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("(408) 555-0101", ringing.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        return connection to ringing
    }

    @Test
    fun pushedIncomingCallRingsAndAcceptingItOpensTheCall() {
        val (connection, ringing) = ringingCall()
        // Sending the notification's answer intent does what pressing Answer would.
        ringing.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)!!.send()
        // The call screen is started from the application context, so no activity is passed to the
        // wait.
        awaitStarted(CallActivity::class.java)
        val call = start(CallActivity::class.java, started())
        waitUntil("connected") { connection.state == Connection.STATE_ACTIVE }
        assertEquals("Jordan Lee", call.row().findViewById<TextView>(R.id.contactNameTextview).text.toString())
        // Answering cancels the ringing notification.
        waitUntil("notification removed") { notifications.getNotification(101) == null }
        call.findViewById<View>(R.id.endCallImageview).performClick()
        call.awaitEnd(connection)
    }

    @Test
    fun pushedIncomingCallIsDeclinedOnTheIncomingCallScreenOrFromItsNotification() {
        val (connection, ringing) = ringingCall()
        // Opens the incoming-call screen with the intent saved in the notification's full-screen
        // PendingIntent.
        val screen = start(IncomingCallActivity::class.java, shadowOf(ringing.fullScreenIntent).savedIntent)
        waitUntil("caller shown") { screen.findViewById<TextView>(R.id.callerNameTextView).text.isNotEmpty() }
        assertEquals("Jordan Lee", screen.findViewById<TextView>(R.id.callerNameTextView).text.toString())
        assertEquals("(408) 555-0101", screen.findViewById<TextView>(R.id.callNumberTextView).text.toString())
        screen.findViewById<View>(R.id.declineCallBtn).performClick()
        waitUntil("disconnected") { connection.state == Connection.STATE_DISCONNECTED }
        waitUntil("notification removed") { notifications.getNotification(101) == null }
        // Declining also finishes the screen.
        assertTrue(screen.isFinishing)

        // A second ring in the same test; ringingCall takes its counts before this ring, so its
        // waits still hold.
        val (again, ringingAgain) = ringingCall()
        // This time the notification's decline intent ends the call, with no screen open.
        ringingAgain.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)!!.send()
        waitUntil("declined from the notification") { again.state == Connection.STATE_DISCONNECTED }
        waitUntil("notification removed") { notifications.getNotification(101) == null }
    }

    /** During the dialed call, Sam Patel calls: with a call going on, the incoming-call screen opens at once. */
    private fun secondCallRinging(): SecondCall {
        val (home, _, first) = dialedCall()
        idleFor(2)
        waitUntil("connected") { first.state == Connection.STATE_ACTIVE }
        val pushId = SipStack.raiseIncomingCall("6175550133", "Sam Patel")
        push("category" to "incoming_call", "push_id" to pushId, "remote_number" to "6175550133", "remote_name" to "Sam Patel")
        // No incoming call existed earlier in this test, so any incoming call is the second
        // caller's.
        waitUntil("telecom addNewIncomingCall") { telecom.allIncomingCalls.isNotEmpty() }
        val second = telecom.allowIncomingCall(telecom.lastIncomingCall)!!
        idle()
        second.onShowIncomingCallUi()
        // With a call going on, the app starts the incoming-call screen itself, from the
        // application context.
        awaitStarted(IncomingCallActivity::class.java)
        val screen = start(IncomingCallActivity::class.java, started())
        waitUntil("caller shown") { screen.findViewById<TextView>(R.id.callerNameTextView).text.isNotEmpty() }
        assertEquals("Sam Patel", screen.findViewById<TextView>(R.id.callerNameTextView).text.toString())
        return SecondCall(home, first, second, screen)
    }

    /**
     * Holds the home screen, both connections and the incoming screen; the field order gives the
     * (home, first) destructuring used below.
     */
    private data class SecondCall(val home: HomeActivity, val first: Connection, val second: Connection, val screen: IncomingCallActivity)

    /** Sam Patel's call answered with [button]: the first call goes to [firstState], the call screen opens. */
    private fun SecondCall.accept(button: Int, firstState: Int): CallActivity {
        screen.findViewById<View>(button).performClick()
        /**
         * Both connections must reach their states before the call screen, which the incoming
         * screen starts, is opened.
         */
        waitUntil("second answered") { first.state == firstState && second.state == Connection.STATE_ACTIVE }
        awaitStarted(CallActivity::class.java, screen)
        return start(CallActivity::class.java, started(screen))
    }

    @Test
    fun secondCallIsAcceptedEndingTheFirst() {
        val ringing = secondCallRinging()
        // Accept-and-end disconnects the first call; ending the second then closes the call
        // screen.
        val call = ringing.accept(R.id.multilineAcceptAndEndCurrentCallBtn, Connection.STATE_DISCONNECTED)
        call.findViewById<View>(R.id.endCallImageview).performClick()
        call.awaitEnd(ringing.second)
    }

    @Test
    fun secondCallIsAcceptedHoldingTheFirstThenSwappedAndMergedAndNoThirdIsPlaced() {
        val ringing = secondCallRinging()
        // Destructures the home screen and the first connection, by field order.
        val (home, first) = ringing
        val calls = ringing.accept(R.id.acceptAndHoldCallBtn, Connection.STATE_HOLDING)
        val list = calls.findViewById<RecyclerView>(R.id.callsRecyclerview)
        @Suppress("UNCHECKED_CAST")
        val rows = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // each call as its row shows it: the name, and "On hold" or the running timer
        fun status() = (0 until rows.itemCount).map { rows.createViewHolder(list, 0).apply { rows.bindViewHolder(this, it) }.itemView }
            .associate {
                // Binds a new holder at each adapter position, so it reads every call's bound
                // state and not only rows laid out. A name maps to talking when its timer shows,
                // and otherwise to its status text; a repeated name keeps the last.
                it.findViewById<TextView>(R.id.contactNameTextview).text.toString() to
                    if (it.findViewById<View>(R.id.call_chronometer).visibility == View.VISIBLE) "talking"
                    else it.findViewById<TextView>(R.id.callStatusTextview).text.toString()
            }
        val buttons = calls.findViewById<View>(R.id.layout_call_buttons)
        buttons.findViewById<View>(R.id.btn_swap).performClick()
        // Swapping makes the first call talking and puts the second on hold.
        waitUntil("swapped") { status() == mapOf("(408) 555-0101" to "talking", "Sam Patel" to "On hold") }
        // With one call held and one talking, merge takes the place of hold.
        assertTrue(buttons.findViewById<View>(R.id.btn_merge).isShown && !buttons.findViewById<View>(R.id.btn_hold).isShown)
        buttons.findViewById<View>(R.id.btn_merge).performClick()
        waitUntil("merged") { status() == mapOf("(408) 555-0101" to "talking", "Sam Patel" to "talking") }
        // After merging, one conference leaves nothing to swap or merge.
        waitUntil("one conference") { !buttons.findViewById<View>(R.id.btn_swap).isShown && !buttons.findViewById<View>(R.id.btn_merge).isShown }
        home.type("2125550177").call() // multiline: two calls at most
        waitUntil("too many calls") { app.getString(com.dortevik.sharedresources.R.string.TooManyCallsLocalized) in toasts(home) }
        // The third dial never reaches telecom; the only outgoing call recorded is the first.
        assertEquals(1, telecom.allOutgoingCalls.size)
        calls.findViewById<View>(R.id.endCallImageview).performClick()
        // Ending the conference must end the first call too.
        calls.awaitEnd(first)
    }

    /** A notification's tap goes through NotificationLauncherActivity to the home screen it starts. */
    private fun open(notification: Notification): HomeActivity {
        // Starts the launcher with the intent saved in the notification's content PendingIntent.
        // It must finish at once, having started the home screen.
        val launcher = start(NotificationLauncherActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        assertTrue(launcher.isFinishing)
        // Idled so the home screen has picked its tab before the caller checks it.
        return start(HomeActivity::class.java, started(launcher)).also { idle() }
    }

    private fun HomeActivity.currentTab() = findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId

    @Test
    fun missedCallAndVoicemailPushesNotifyAndOpenTheirTabs() {
        PreferencesManager.setLastSelectedTabIndex(2) // the app was left on the keypad
        // With an empty remote_name, the text falls back to the formatted number.
        push("category" to "missed_call", "remote_number" to "2125550177", "remote_name" to "")
        waitUntil("missed call notification") { notifications.getNotification(301) != null }
        val missed = notifications.getNotification(301)
        assertEquals("Missed call from (212) 555-0177", missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val recents = open(missed)
        waitUntil("recents tab") { recents.currentTab() == R.id.navigation_recents }
        // Opening it through the launcher selects the recents tab and clears notification 301.
        assertNull(notifications.getNotification(301))

        push("category" to "new_voicemail", "remote_number" to "4085550101", "new_msgs" to "2") // no caller name
        // A second push for the same number, this time with a name. Whichever post came last, the
        // text must be the count string formatted with 2.
        push("category" to "new_voicemail", "remote_number" to "4085550101", "remote_name" to "Jordan Lee", "new_msgs" to "2")
        waitUntil("voicemail notification") { notifications.getNotification(103) != null }
        val voicemail = notifications.getNotification(103)
        assertEquals(app.getString(com.dortevik.sharedresources.R.string.NewVoiceMailFromLocalized, 2),
            voicemail.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val voicemails = open(voicemail)
        waitUntil("voicemail tab") { voicemails.currentTab() == R.id.navigation_voicemails }
        // Opening it through the launcher selects the voicemail tab and clears notification 103.
        assertNull(notifications.getNotification(103))
    }

    /**
     * Joins the text of every csl.log under the app's files directory, in walk order, separated by
     * commas; tests search it for the app's log lines.
     */
    private fun cslLog() = app.filesDir.walk().filter { it.name == "csl.log" }.joinToString { it.readText() }

    @Test
    fun pushTokenIsDeletedWhenTheSessionEnds() {
        // The install's token is read before the session ends, so the check below can see it
        // change.
        val token = FirebaseMessaging.getInstance().token.result // the install's token
        val (_, call, connection) = dialedCall()
        idleFor(2)
        // Both callbacks are empty; the test watches the log and the token, not the result.
        kit.login.deauthorize({}, {}) // the session ends during a call
        waitUntil("token deleted") { cslLog().contains("Deleting FCM token succeed") }
        assertNotEquals(token, FirebaseMessaging.getInstance().token.result)
        call.awaitEnd(connection)
        // Drains every start the application recorded; a login screen must be among them.
        assertTrue(LoginActivity::class.java.name in generateSequence { host.nextStartedActivity }.map { it.component?.className })
    }

    /** Firebase hands the messaging service the install's new token; the app fetches it and registers it with the kit. */
    @Test
    fun newPushTokenIsRegisteredAndTheTestPushRequestedFromMoreArrivesAndIsShown() {
        val token = FirebaseMessaging.getInstance().token.result
        // Delivers the token to a freshly created service, as Firebase would for a new install
        // token.
        Robolectric.buildService(FirebaseMessageServiceImpl::class.java).create().get().onNewToken(token)
        waitUntil("token registered") { cslLog().contains("push token registered: $token") }
        // Debug mode makes the More tab offer the test-push preference.
        PreferencesManager.setDebugMode(true)
        val home = home().tab(R.id.navigation_more)
        val more = shown(home, MoreFragment::class.java)!!
        more.findPreference<Preference>("test_voip_push_key")!!.performClick()
        waitUntil("test push sent") { cslLog().contains("test push sent to $token") }
        // The request counts as accepted once the progress dialog is gone.
        waitUntil("request accepted") { home.supportFragmentManager.findFragmentByTag(ProgressDialog.TAG) == null }

        // time_stamp is in seconds: 3 seconds before now.
        push("category" to "test_push", "time_stamp" to (System.currentTimeMillis() / 1000 - 3).toString())
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() != null }
        // sent 3 s ago; a second may have turned while the app handled it
        val toast = ShadowToast.getTextOfLatestToast()
        // Only the texts for 3 and 4 seconds pass. For example, a push stamped at 100 s is
        // reported as 3 if handled before 104 s, and as 4 if handled once the app's clock reads
        // 104 s.
        assertTrue(toast, toast in (3..4).map { "Test VOIP push received. Travel time is $it second(s)." })
    }
}
