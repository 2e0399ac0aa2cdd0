package com.dortevik.mobile2

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import android.os.Looper
import com.dortevik.mobile2.preferences.PreferenceRepositoryImpl
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.BlocklistPreference
import com.dortevik.oomakitwrapper.models.CallHistoryModel
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.models.CallingForwardListDataModel
import com.dortevik.oomakitwrapper.models.QuietHoursUIModel
import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.oomakitwrapper.models.VoicemailMessage
import com.dortevik.oomakitwrapper.pushes.PushTokenAPI
import com.dortevik.oomakitwrapper.recents.AppearanceCallType
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallListener
import com.dortevik.oomakitwrapper.sipkit.CallManagerListener
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.oomakitwrapper.sipkit.OomaNativeSipKit
import com.dortevik.oomakitwrapper.sipkit.VoiceQuality
import com.dortevik.oomakitwrapper.sipkit.impl.CallManagerWrapperImpl
import com.dortevik.stubs.corekit.SipStack
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.net.URL
import java.time.Duration
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The core kit as the app joins it (CoreKitHolder.coreKit), over the corekit stand-in. */
// The plain Application until ResidentialApplication (which calls the same initialize) builds.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreKitTest {
    private val kit = CoreKitHolder.coreKit

    @Before
    fun setUp() {
        kit.initialize(RuntimeEnvironment.getApplication()) {}
    }

    private fun login(password: String = "Residential2026") =
        await<Any> { done -> kit.login.authoruze("6505550123", password, { done("ok") }, { done(it) }) }

    @Test
    fun loginAcceptsOnlyTheAccountPasswordAndLogoutEndsTheSession() {
        assertEquals(401, login("wrong"))
        assertFalse(kit.login.isAuthorized())
        assertEquals("ok", login())
        assertTrue(kit.login.isAuthorized())
        assertEquals("ok", await<Any> { done -> kit.login.deauthorize({ done("ok") }, { done(it) }) })
        assertFalse(kit.login.isAuthorized())
    }

    @Test
    fun callHistoryGrowsByDaysAndGroupsAdjacentCallsOfOneNumber() {
        login()
        fun page(more: Boolean) = await<Pair<Int, List<CallLogModel>>> { done ->
            kit.callHistory.getCallHistory(more, "US", { period, logs -> done(period to ArrayList(logs)) }, { done(it to emptyList()) })
        }
        val (period, logs) = page(false)
        assertEquals(10, period)
        assertEquals(listOf("4085550101", "2125550177", "6175550133"), logs.map { it.remote_number })
        assertEquals(2, logs[0].call_counts)
        assertEquals(AppearanceCallType.INCOMING_OUTGOING, logs[0].appearanceCallType)
        assertEquals(AppearanceCallType.MISSED, logs[1].appearanceCallType)
        assertEquals(20, page(true).first)
        assertEquals(30, page(true).first)
        val (all, allLogs) = page(true)
        assertEquals(90, all)
        assertEquals(5, allLogs.size)

        val byDate = await<List<CallHistoryModel>> { done ->
            kit.callHistory.getCallHistoryOfPhoneNumbers(arrayOf("2125550177"), { _, days -> done(days) }, { _, _ -> done(emptyList()) })
        }
        assertEquals(2, byDate.size)
        assertTrue(byDate[0].date > byDate[1].date && byDate[0].date.endsWith("T00:00:00"))
    }

    @Test
    fun voicemailFoldersAndMessagesRoundTrip() {
        login()
        val voicemail = kit.voiceMail
        val folders = await<List<VoicemailFolder>> { done -> voicemail.getVoicemailFolderList({ done(it) }, { done(emptyList()) }) }
        assertEquals(listOf("INBOX", "Family", "Trash"), folders.map { it.name })
        assertEquals(2, folders[0].newVoicemails)

        fun list(folder: String) = await<Any> { done ->
            voicemail.getVoicemailsListOfFolder(folder, false, { messages, _ -> done(ArrayList(messages)) }, { done(it) })
        }
        assertEquals(16004, list("Work"))
        assertEquals(16003, await<Any> { done -> voicemail.createVoicemailFolder("family", { done("ok") }, { done(it) }) })
        val withWork = await<List<VoicemailFolder>> { done -> voicemail.createVoicemailFolder("Work", { done(it) }, { done(emptyList()) }) }
        assertEquals(setOf("INBOX", "Family", "Work", "Trash"), withWork.map { it.name }.toSet())
        assertEquals("INBOX" to "Trash", withWork.first().name to withWork.last().name)

        @Suppress("UNCHECKED_CAST")
        val inbox = list("INBOX") as List<VoicemailMessage>
        assertEquals(3, inbox.size)
        val newest = inbox[0]
        assertTrue(newest.is_new)
        val marked = await<VoicemailFolder?> { done -> voicemail.markVoicemail(listOf(newest), false, "INBOX", { done(it) }, { done(null) }) }
        assertEquals(1, marked!!.newVoicemails)
        assertFalse(newest.is_new)

        val moved = await<VoicemailFolder?> { done ->
            voicemail.moveVoicemailsToOtherFolder(listOf(newest.id), "INBOX", "Work", { done(it) }, { done(null) })
        }
        assertEquals(2, moved!!.voicemailList.size)
        assertEquals(listOf(newest.id), (list("Work") as List<*>).map { (it as VoicemailMessage).id })

        val url = await<String> { done -> voicemail.getVoicemailAudioURL(newest.url, newest.id, { done(it) }, { done("") }) }
        assertTrue(URL(url).readBytes().size > 44)
    }

    @Test
    fun blocklistEntriesAndPreferencesRoundTrip() {
        login()
        val blocklist = kit.blocklist
        assertEquals("ok", await<Any> { done -> blocklist.refreshBlocklistData({ done("ok") }, { done(it) }) })
        assertEquals(listOf("19005550166"), await<List<BlockedContact>> { done -> blocklist.getBlockList { done(ArrayList(it)) } }.map { it.number })

        val spammer = BlockedContact(internationalNumber = "+14155550199", number = "4155550199", category = "personal",
            caller_name = "Spam", created_at = "2026-12-15T10:00:00")
        fun add() = await<Any> { done -> blocklist.addContactToBlocklist(spammer, { done("ok") }, { done(it) }) }
        assertEquals("ok", add())
        assertEquals(12008, add())
        assertEquals("ok", await<Any> { done -> blocklist.deleteBlocklistContact("+14155550199", { done("ok") }, { done(it) }) })

        val known = await<BlocklistPreference> { done -> blocklist.changeBlockKnownSpammers(true, "voicemail", { done(it) }, {}) }
        assertTrue(known.community_blacklist.enabled)
        await<Any> { done -> blocklist.refreshBlocklistData({ done("ok") }, { done(it) }) }
        assertTrue(blocklist.getBlockListPreferences().community_blacklist.enabled)
        assertEquals(listOf("19005550166"), await<List<BlockedContact>> { done -> blocklist.getBlockList { done(ArrayList(it)) } }.map { it.number })
    }

    @Test
    fun settingsRoundTripThroughTheirWrappers() {
        login()
        // quiet hours: a simple schedule selects every day with the same hours
        await<Any> { done -> kit.quiteHoursInteractor.refreshQuietHoursData({ done("ok") }, { done(it) }) }
        await<QuietHoursUIModel> { done -> kit.quiteHoursInteractor.changeSimpleSchedule(22, 7, { done(it) }, {}) }
        await<Any> { done -> kit.quiteHoursInteractor.refreshQuietHoursData({ done("ok") }, { done(it) }) }
        val hours = kit.quiteHoursInteractor.quietHoursData!!
        assertTrue(hours.isSimpleSchedule && hours.schedule.all { it.isSelected && it.startHour == 22 && it.endHour == 7 })

        // call forwarding: the first entry is the primary one; an external mode needs a number
        val forwards = await<CallingForwardListDataModel> { done -> kit.callingForward.getCallingForward({ done(it) }, {}) }
        assertEquals(listOf(true, false), forwards.call_forwarding.map { it.primary })
        forwards.call_forwarding[0].mode = "multi_ring"
        assertEquals(400, await<Any> { done -> kit.callingForward.setCallingForward(forwards, { done("ok") }, { done(it) }) })
        forwards.call_forwarding[0].external_number = "4155550142"
        assertEquals("ok", await<Any> { done -> kit.callingForward.setCallingForward(forwards, { done("ok") }, { done(it) }) })
        assertEquals("multi_ring", await<CallingForwardListDataModel> { done -> kit.callingForward.getCallingForward({ done(it) }, {}) }
            .call_forwarding[0].mode)

        // cellular calling mode: the number is accepted only after a verification code went to it
        val modeSetting = kit.callingModeSetting
        assertEquals(400, await<Any> { done -> modeSetting.setCallingModeSetting(false, true, "4155550142", { _, _, _ -> done("ok") }, { done(it) }) })
        assertEquals(6, await<String> { done -> modeSetting.getVerificationCode("4155550142", true, { done(it) }, { done("") }) }.length)
        assertEquals(Triple(false, "4155550142", true), await<Any> { done ->
            modeSetting.setCallingModeSetting(false, true, "4155550142", { keyPress, number, cellular -> done(Triple(keyPress, number, cellular)) }, { done(it) })
        })
    }

    @Test
    fun sipCallsConnectAndEndInTheCallHistory() {
        login()
        val states = java.util.Collections.synchronizedList(mutableListOf<Pair<String, CallState>>())
        val manager = CallManagerWrapperImpl(OomaNativeSipKit())
        manager.init(object : CallManagerListener {
            override fun onNewIncomingCall(callId: String?, phoneNumber: String?, callerName: String?, sipInceptionNum: String?) {}
            override fun onRegState(registered: Boolean, errorCode: Int, errorDescription: String?) {}
        }, object : CallListener {
            override fun onCallState(callInfo: CallInfo) { states.add(callInfo.callId to callInfo.callState) }
            override fun onCallVoiceQuality(callId: String, quality: VoiceQuality) {}
            override fun onHold(callId: String) {}
            override fun onUnhold(callId: String) {}
            override fun onMediaState(callId: String, onHold: Boolean) {}
            override fun onCallRecordingState(callId: String, started: Boolean) {}
        })
        val looper = shadowOf(Looper.getMainLooper())

        assertTrue(manager.makeCall("out-1", "4085550101"))
        looper.idle()
        assertEquals(CallState.NEW, manager.getCallInfo("out-1")!!.callState)
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals("out-1" to CallState.CONNECTED, states.last())
        manager.hangUp("out-1")
        assertTrue(manager.allCalls.isEmpty())

        // an incoming call rings after its push and connects on the app's two-step answer
        val pushId = SipStack.raiseIncomingCall("2125550177", "Pat")!!
        manager.handleIncomingCall("in-1", pushId, "2125550177", "Pat")
        looper.idle()
        manager.answerCall("in-1")
        manager.answerCall("in-1")
        looper.idle()
        assertEquals(listOf(CallState.PENDING_CONNECTED, CallState.PENDING_CONNECTED, CallState.CONNECTED),
            states.filter { it.first == "in-1" }.map { it.second })
        looper.idleFor(Duration.ofSeconds(65))
        manager.hangUp(pushId)

        val latest = await<List<CallLogModel>> { done -> kit.callHistory.getCallHistory(false, "US", { _, logs -> done(ArrayList(logs)) }, {}) }
        assertEquals(65, latest.first { it.remote_number == "2125550177" && it.type == "incoming" }.duration)
        assertTrue(latest.any { it.remote_number == "4085550101" && it.type == "outgoing" && it.duration >= 0 })
    }

    @Test
    fun migrationAuthorizesTheLoginTheOldAppEncryptedWithItsKeyStore() {
        val context = RuntimeEnvironment.getApplication()
        PreferencesManager.init(PreferenceRepositoryImpl(context))
        kit.initPushSystem(object : PushTokenAPI {
            override fun getPushToken(onTokenReceived: (String) -> Unit) = onTokenReceived("fcm-token")
            override fun deleteToken() {}
        })
        assertFalse(MigrationManager.tryToMigrateFromOldApp(context, kit.login, kit.config) {})

        // What the OLD app left: RSA key "ooma" in the AndroidKeyStore, Base64(RSA(Base64(password))) in account_table
        context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("encryption_type", 0).commit()
        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        generator.initialize(KeyPairGeneratorSpec.Builder(context).setAlias("ooma").setSubject(X500Principal("CN=ooma"))
            .setSerialNumber(BigInteger.ONE).setStartDate(Date()).setEndDate(Date(System.currentTimeMillis() + 86_400_000L)).build())
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, generator.generateKeyPair().public) }
        val secret = Base64.encodeToString(cipher.doFinal(Base64.encode("Residential2026".toByteArray(), Base64.DEFAULT)), Base64.DEFAULT)
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("asl_database.db"), null).use {
            it.execSQL("CREATE TABLE account_table (account_number TEXT, account_password TEXT)")
            it.execSQL("INSERT INTO account_table VALUES (?, ?)", arrayOf("(650) 555-0123", secret))
        }

        assertEquals("done", await<String> { done ->
            assertTrue(MigrationManager.tryToMigrateFromOldApp(context, kit.login, kit.config) { done("done") })
        })
        assertTrue(kit.login.isAuthorized())
        assertEquals("(650) 555-0123", PreferencesManager.getLastLoginNumber())
        assertFalse(context.getDatabasePath("asl_database.db").exists())
    }
}

private val PENDING = Any()

/** Runs [call] and idles the main looper until it reports a value (most wrappers answer on Main). */
internal fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
    val result = AtomicReference<Any?>(PENDING)
    call { result.set(it) }
    val deadline = System.currentTimeMillis() + 10_000
    while (result.get() === PENDING) {
        check(System.currentTimeMillis() < deadline) { "no callback within 10 s" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
    @Suppress("UNCHECKED_CAST")
    return result.get() as T
}
