/*
 * Runs the app's kit through its callback-based APIs and turns each call into a plain value with
 * await, which runs the main looper until a callback fires. One test signs in, loads quiet hours,
 * saves a simple schedule, reloads, and checks every day. The other seeds an RSA key in the
 * AndroidKeyStore and an account table holding an encrypted password. It then runs the migration
 * and checks that the login is authorized, the number is remembered and the database file is gone.
 */
package com.dortevik.mobile2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import android.os.Looper
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.oomakitwrapper.models.QuietHoursUIModel
import com.dortevik.stubs.AppHostRunner
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The wrappers' own rules that no screen test reaches, on the app as it starts (its Application from the
 * manifest), over the corekit stand-in.
 */
@RunWith(AppHostRunner::class)
class CoreKitTest {
    /**
     * One kit per test instance, so an authorization made by one call carries over to the calls
     * after it in the same test.
     */
    private val kit = CoreKitHolder.coreKit

    @Test
    fun aSimpleQuietHoursScheduleSelectsEveryDayWithTheSameHours() {
        // Both callbacks complete await, so a failed login does not hang here. Only the later
        // assertions reveal it.
        await<Any> { done -> kit.login.authoruze("6505550123", "Residential2026", { done("ok") }, { done(it) }) }
        await<Any> { done -> kit.quiteHoursInteractor.refreshQuietHoursData({ done("ok") }, { done(it) }) }
        // The error callback is empty, so a failure here ends only when await reaches its 10
        // second limit.
        await<QuietHoursUIModel> { done -> kit.quiteHoursInteractor.changeSimpleSchedule(22, 7, { done(it) }, {}) }
        // Reloading makes quietHoursData show the saved state rather than what was just sent.
        await<Any> { done -> kit.quiteHoursInteractor.refreshQuietHoursData({ done("ok") }, { done(it) }) }
        val hours = kit.quiteHoursInteractor.quietHoursData!!
        // A 22 to 7 schedule crosses midnight, and every day must carry those hours.
        assertTrue(hours.isSimpleSchedule && hours.schedule.all { it.isSelected && it.startHour == 22 && it.endHour == 7 })
    }

    @Test
    fun migrationAuthorizesTheLoginTheOldAppEncryptedWithItsKeyStore() {
        val context = RuntimeEnvironment.getApplication()
        // What the OLD app left: RSA key "ooma" in the AndroidKeyStore, Base64(RSA(Base64(password))) in account_table
        context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("encryption_type", 0).commit()
        // Keys come from the AndroidKeyStore provider under the alias the migration reads.
        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        // The certificate is valid for 86_400_000 ms, which is 24 hours from now.
        generator.initialize(KeyPairGeneratorSpec.Builder(context).setAlias("ooma").setSubject(X500Principal("CN=ooma"))
            .setSerialNumber(BigInteger.ONE).setStartDate(Date()).setEndDate(Date(System.currentTimeMillis() + 86_400_000L)).build())
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, generator.generateKeyPair().public) }
        // The password is Base64-encoded, encrypted with the public key, and then Base64-encoded
        // again for storage.
        val secret = Base64.encodeToString(cipher.doFinal(Base64.encode("Residential2026".toByteArray(), Base64.DEFAULT)), Base64.DEFAULT)
        // use closes the database before the migration opens the same file.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("asl_database.db"), null).use {
            it.execSQL("CREATE TABLE account_table (account_number TEXT, account_password TEXT)")
            // The number is stored formatted, and the assertion below expects that exact string
            // back.
            it.execSQL("INSERT INTO account_table VALUES (?, ?)", arrayOf("(650) 555-0123", secret))
        }

        // The call must return true, and its completion callback supplies the value that await
        // returns.
        assertEquals("done", await<String> { done ->
            assertTrue(MigrationManager.tryToMigrateFromOldApp(context, kit.login, kit.config) { done("done") })
        })
        assertTrue(kit.login.isAuthorized())
        assertEquals("(650) 555-0123", PreferencesManager.getLastLoginNumber())
        // A successful migration deletes the source database file.
        assertFalse(context.getDatabasePath("asl_database.db").exists())
    }
}

/**
 * A private sentinel compared by identity, so a callback that delivers null still counts as an
 * answer.
 */
private val PENDING = Any()

/** Runs [call] and idles the main looper until it reports a value (most wrappers answer on Main). */
internal fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
    // Atomic, because a callback may arrive from a background thread while the loop reads the
    // value.
    val result = AtomicReference<Any?>(PENDING)
    // The callback may fire inside this call, in which case the loop below never runs.
    call { result.set(it) }
    val deadline = System.currentTimeMillis() + 10_000
    while (result.get() === PENDING) {
        check(System.currentTimeMillis() < deadline) { "no callback within 10 s" }
        // Runs the tasks posted to the main looper, where most callbacks are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep lets background threads move on between idles.
        Thread.sleep(2)
    }
    // The cast is unchecked, so a wrong T only fails where the caller uses the value.
    @Suppress("UNCHECKED_CAST")
    return result.get() as T
}
