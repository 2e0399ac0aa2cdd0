/*
 * Downloads a voicemail MP3 over HTTP into a "voicemails" folder under the app's files directory
 * and finds that file again later. The download method opens the connection and, only on HTTP 200,
 * passes the open connection to saveVoicemail, which streams the body to disk on the IO
 * dispatcher. The lookup method builds the same folder and "<id>.mp3" name, so the two must stay
 * in step.
 */
package com.dortevik.oomakitwrapper.transcription

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranscriptionLocalDataRepositoryImpl(private val context: Context) : ITranscriptionLocalDataRepository {

    companion object {
        const val VOICEMAIL = "voicemails"
    }

    override suspend fun downloadAndSaveVoicemailMp3(mp3Url: String, voicemailId: String): String {
        var absoluteFilePath: String? = null
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(mp3Url)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                absoluteFilePath = saveVoicemail(urlConnection, voicemailId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            urlConnection?.disconnect()
        }

        // A non-200 status or any caught exception leaves the path null. Callers then get this
        // IllegalStateException rather than the original error.
        return absoluteFilePath
            ?: throw IllegalStateException("Failed to save the voicemail file")
    }

    private suspend fun saveVoicemail(
        urlConnection: HttpURLConnection, voicemailId: String
    ): String {
        return withContext(Dispatchers.IO) {
            val inputStream = urlConnection.inputStream
            val voicemailFileName = "$voicemailId.mp3"
            // Folder and file naming must match getVoicemailFilePathById, or saved files will not
            // be found.
            val mediaDirectory = File(context.filesDir, VOICEMAIL)
            if (mediaDirectory.exists().not()) {
                mediaDirectory.mkdirs()
            }
            val mp3File = File(mediaDirectory, voicemailFileName)

            try {
                // Opening the stream replaces any earlier file for the same id.
                FileOutputStream(mp3File).use { out ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // The loop copies in 1024-byte chunks until read returns -1 at end of stream.
                    // A 2500-byte body is written as 1024, 1024, then 452 bytes.
                    while (inputStream.read(buffer).also { bytesRead = it } > 0)
                        out.write(buffer, 0, bytesRead)
                }
            } finally {
                inputStream?.close()
                urlConnection.disconnect()
            }
            return@withContext mp3File.absolutePath
        }
    }

    override fun getVoicemailFilePathById(voicemailId: String): String {
        // Stays empty when the file is missing, which is the documented "not found" result.
        var voicemailAbsolutePath = ""
        val mediaFolder = File(context.filesDir, VOICEMAIL)
        File(mediaFolder, "$voicemailId.mp3").apply {
            if (exists()) {
                voicemailAbsolutePath = absolutePath
            }
        }
        return voicemailAbsolutePath
    }
}
