/*
 * Downloads an MP3 over HTTP into the shared Music/Voicemail folder and later deletes files in
 * that folder that are older than three months. The download runs on the IO dispatcher and checks
 * the HTTP status. It then passes the open connection to saveVoicemail, which creates a MediaStore
 * entry on Android Q and later, or a plain file with a FileProvider Uri on older versions, and
 * streams the bytes into it. Cleanup finds the same folder by name, through a MediaStore query on
 * Q and later or a directory listing before that, and compares each file's modification time with
 * a cutoff in seconds.
 */
package com.dortevik.oomakitwrapper.voicemail.impl

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.dortevik.oomakitwrapper.voicemail.VoicemailRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoicemailRepositoryImpl(private val context: Context) : VoicemailRepository {

    /**
     * Returns the Uri of the saved file. Failures, such as a malformed URL, an I/O error or a
     * non-200 status, are printed and then rethrown to the caller. On a normal return, result was
     * set inside the withContext block.
     */
    override suspend fun downloadAndSaveVoicemailMp3(mp3Url: String): Uri {
        var result: Uri? = null
        try {
            val url = URL(mp3Url)
            // The suspending caller resumes only after the whole body has been written and the
            // connection closed.
            withContext(Dispatchers.IO) {
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()
                // Only an HTTP 200 response is saved; any other status ends with an IOException.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val uri = saveVoicemail(connection, mp3Url)
                    result = uri
                } else {
                    val status = connection.responseCode
                    connection.disconnect()
                    throw IOException("Unexpected HTTP status $status")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return result!!
    }

    private fun saveVoicemail(connection: HttpURLConnection, mp3Url: String): Uri {
        val inputStream = connection.inputStream
        val fileName = mp3Url.substring(mp3Url.lastIndexOf('/') + 1)
        val uri: Uri
        val outputStream: OutputStream?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val relativeLocation = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
                // Saves under Music/Voicemail, the same folder that cleanup searches.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/" + VOICEMAIL)
            }
            // insert returns null when the entry cannot be created, and that case becomes an
            // IllegalStateException.
            uri = context.contentResolver.insert(relativeLocation, contentValues)
                ?: throw IllegalStateException("Failed to create new MediaStore entry")
            outputStream = context.contentResolver.openOutputStream(uri)
        } else {
            val musicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
            val folder = File(musicFolder, VOICEMAIL)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val uniqueFile = File(folder, fileName)
            // The authority is the package name plus ".provider". FileProvider throws if no
            // provider with that authority is configured to cover this path.
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", uniqueFile)
            outputStream = FileOutputStream(uniqueFile)
        }

        // Copies in 1 KiB chunks until read returns -1 at the end of the stream. The finally block
        // closes both streams and disconnects even if a write throws.
        val buffer = ByteArray(1024)
        try {
            var bytesRead = inputStream.read(buffer)
            while (bytesRead > 0) {
                outputStream?.write(buffer, 0, bytesRead)
                bytesRead = inputStream.read(buffer)
            }
        } finally {
            outputStream?.close()
            inputStream.close()
            connection.disconnect()
        }
        return uri
    }

    override suspend fun deleteSavedVoicemailsFromFile() = withContext<Unit>(Dispatchers.IO) {
        val calendar = Calendar.getInstance().apply { add(Calendar.MONTH, -3) }
        // MediaStore's date_modified column is in seconds
        val threeMonthsAgoInSeconds = calendar.timeInMillis / 1000

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val projection = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA)
            // LIKE with the trailing '%' argument matches any path that starts with the
            // Music/Voicemail folder path.
            val selection = "${MediaStore.Files.FileColumns.DATA} LIKE ? AND ${MediaStore.Files.FileColumns.DATE_MODIFIED} < ?"
            // This is the absolute path of Music/Voicemail on primary external storage, matched
            // against the DATA column.
            val voicemailPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), VOICEMAIL).path
            val selectionArgs = arrayOf("$voicemailPath%", threeMonthsAgoInSeconds.toString())

            val cursor = context.contentResolver.query(
                MediaStore.Files.getContentUri(EXTERNAL),
                projection, selection, selectionArgs, null
            )
            cursor?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Each matching row is deleted through its own id-based Uri, one delete call
                    // per row.
                    val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
                    val deleteUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(EXTERNAL), id)
                    context.contentResolver.delete(deleteUri, null, null)
                }
            }
            cursor?.close()
        } else {
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), VOICEMAIL)
            if (folder.exists() && folder.isDirectory) {
                folder.listFiles()?.forEach { file ->
                    if (file.lastModified() / 1000 < threeMonthsAgoInSeconds) {
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * EXTERNAL is the volume name used for both the query and the delete Uris. VOICEMAIL is the
     * Music subfolder shared by save and cleanup.
     */
    companion object {
        const val EXTERNAL = "external"
        const val VOICEMAIL = "Voicemail"
        const val VOICEMAIL_FILE_PATH = "/storage/emulated/0/Music/$VOICEMAIL"
    }

}
