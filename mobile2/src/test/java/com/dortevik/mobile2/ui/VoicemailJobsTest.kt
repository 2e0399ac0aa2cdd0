/*
 * Exercises the Voicemail tab in Robolectric against the kit's fixed messages: the inbox, another
 * folder, the player's heard and unheard marking, selection actions, folder editing and sharing a
 * message. Rows are read from the screen's texts filtered to the four known senders, so checks
 * compare the visible order of senders. The bottom bar's unread counter shows the heard state.
 * Sharing installs DeviceMediaStore as the media provider, so the saved audio lands in a byte
 * buffer the test can measure.
 */
package com.dortevik.mobile2.ui

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import com.dortevik.mobile2.R
import com.dortevik.stubs.AppHostRunner
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The voicemail tab: folders, the player, marking heard, moving, deleting and the folders' names. */
@RunWith(AppHostRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VoicemailJobsTest : HomeTabTest() {
    /**
     * Three of these are in the inbox and the last is only in the Family folder.
     */
    private val senders = listOf("Jordan Lee", "(212) 555-0177", "Sam Patel", "Taylor Kim")

    /**
     * Keeps the screen's texts that are senders, in screen order and once each, so a sender whose
     * name shows twice counts as one row.
     */
    private fun rows() = screen().filter { it in senders }.distinct()

    /** The unread count on the Voicemail tab of the bottom bar. */
    private fun unread() = text(R.id.unread_counter)

    /**
     * Opens the tab and waits for a sender known to be in the inbox, so the list has loaded before
     * any check.
     */
    private fun inbox() {
        openTab(R.id.navigation_voicemails)
        waitFor("Sam Patel")
    }

    /**
     * Waits for an exact ordered match; the message carries the screen's texts as they were when
     * the wait began.
     */
    private fun waitForRows(expected: List<String>) = waitUntil("$expected in ${screen()}") { rows() == expected }

    private fun folderMenu() = tap(R.id.menu_voicemail_folder)

    /** A finger held on the row that shows the text: it selects the message. */
    private fun longPress(text: String) {
        // Climbs from the label to its first long-clickable ancestor, the row, and long-clicks it.
        // With no such ancestor, first throws.
        val label = view { it is TextView && it.text.toString() == text }!!
        generateSequence(label) { it.parent as? View }.first { it.isLongClickable }.performLongClick()
        idle()
    }

    private fun action(id: Int) {
        // Matches the action bar item by id rather than title, waits for it to appear and then
        // touches it.
        waitUntil("action $id") { view { it is ActionMenuItemView && it.itemData.itemId == id } != null }
        touch(view { it is ActionMenuItemView && it.itemData.itemId == id }!!)
    }

    /** The player loads on its own thread, by the clock: the clock moves on until it is ready. */
    private fun loaded() = waitUntil("the message loaded") {
        // Each poll advances the main looper's clock by 50 ms so timed work can run. The player
        // counts as loaded once its play button shows the ic_play drawable; for example, a load
        // due 300 ms later is seen after about six polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        view { it.id == R.id.voicemailPlayerPlayImageView }?.let { shadowOf((it as ImageView).drawable).createdFromResId } == R.drawable.ic_play
    }

    @Test
    fun inboxListsTheMessagesAndAnotherFolderOpensFromTheFolderMenu() {
        inbox()
        // Two of the three inbox messages are unread.
        assertEquals(listOf("Jordan Lee", "(212) 555-0177", "Sam Patel"), rows())
        assertEquals("INBOX", text(R.id.voiceMailsFolderNameTextView))
        assertEquals("2", unread())
        folderMenu()
        tap("Family")
        waitForRows(listOf("Taylor Kim"))
        assertEquals("Family", text(R.id.voiceMailsFolderNameTextView))
    }

    @Test
    fun playerMarksTheMessageHeardAndUnheard() {
        inbox()
        tap("Jordan Lee")
        // Marking heard drops the counter from 2 to 1, and marking unheard brings it back to 2.
        tap("Mark as heard")
        waitFor("Mark as unheard")
        waitUntil("one unread in ${screen()}") { unread() == "1" }
        tap("Mark as unheard")
        waitFor("Mark as heard")
        waitUntil("two unread") { unread() == "2" }
    }

    @Test
    fun playingAMessageMarksItHeard() {
        inbox()
        tap("(212) 555-0177")
        loaded()
        // After loading, the mark button still offers Mark as heard, so loading alone does not
        // mark the message; pressing play does.
        assertEquals("Mark as heard", text(R.id.voicemailPlayerMarkButton))
        tap(R.id.voicemailPlayerPlayButton)
        waitFor("Mark as unheard")
        waitUntil("one unread in ${screen()}") { unread() == "1" }
    }

    @Test
    fun selectedMessagesAreMarkedHeardMovedAndDeleted() {
        inbox()
        longPress("Jordan Lee")
        // A long press selects the row, and the overflow menu's mark action applies to the
        // selection.
        action(R.id.action_three_dot_menu)
        tap("Mark as heard")
        waitUntil("one unread in ${screen()}") { unread() == "1" }

        longPress("Jordan Lee")
        action(R.id.action_three_dot_menu)
        tap("Move to another folder")
        // Moving the first message to Family leaves two rows in the inbox.
        tap("Family")
        waitForRows(listOf("(212) 555-0177", "Sam Patel"))

        longPress("Sam Patel")
        // Delete takes the selected message out of the inbox; the Trash check below finds it
        // there.
        action(R.id.action_delete)
        waitForRows(listOf("(212) 555-0177"))
        folderMenu()
        tap("Family")
        // Family now lists the moved message before its own.
        waitForRows(listOf("Jordan Lee", "Taylor Kim"))
        folderMenu()
        tap("Trash")
        waitForRows(listOf("Sam Patel"))
    }

    @Test
    fun foldersAreCreatedRenamedAndDeleted() {
        inbox()
        folderMenu()
        tap("New folder")
        (view(R.id.voicemailNewFolderEditText) as TextView).text = "Work"
        tap("Save")
        folderMenu()
        tap("Edit folders")
        waitFor("Work")
        // Finds a folder's row by climbing from its name to the first ancestor that holds an edit
        // button. It is looked up again after the rename, because the row then shows the new name.
        fun row(name: String) = generateSequence(view { it is TextView && it.text.toString() == name }!!) { it.parent as? View }
            .first { it.findViewById<View>(R.id.editFolderImageview) != null }
        touch(row("Work").findViewById(R.id.editFolderImageview))
        (view(R.id.voicemailNewFolderEditText) as TextView).text = "Clients"
        tap("Rename")
        waitFor("Clients")
        touch(row("Clients").findViewById(R.id.deleteFolderImageview))
        tap("Delete")
        // Waits until the renamed folder is gone; the original name must not come back either.
        waitUntil("Clients gone from ${screen()}") { !screen().contains("Clients") }
        assertFalse(screen().contains("Work"))
    }

    @Test
    fun shareSavesTheMessageAndOffersItToOtherApps() {
        // Audio read permission is granted and a provider is registered at the media authority, so
        // the app's save goes through DeviceMediaStore.
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        val saved = ByteArrayOutputStream()
        // Writes to ENTRY's output stream land in saved, which the size check below reads.
        shadowOf(app.contentResolver).registerOutputStream(DeviceMediaStore.ENTRY, saved)
        inbox()
        tap("Sam Patel")
        loaded()
        tap("Share")
        waitUntil("the share sheet") { shadowOf(home).peekNextStartedActivity() != null }
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent that other apps are offered.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream is the entry the provider returned. The saved size is the 44-byte
        // header plus 47 × 8000 one-byte samples, 376044 bytes.
        assertEquals(DeviceMediaStore.ENTRY, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // The 47 seconds of the message, as 8 kHz 8-bit samples after the WAV header.
        assertEquals(44 + 47 * 8000, saved.size())
    }
}

/** What the device's media store answers (authority media): the entry an audio file is saved as. */
class DeviceMediaStore : ContentProvider() {
    companion object {
        /**
         * Item 1 under the primary external volume's audio collection.
         */
        val ENTRY: Uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1)
    }

    override fun onCreate() = true
    /**
     * Every insert answers ENTRY, whatever was inserted.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ENTRY
    /**
     * Queries return an empty cursor with the requested columns.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = MatrixCursor(projection)
    override fun getType(uri: Uri): String? = null
    /**
     * Updates and deletes report zero rows changed.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
