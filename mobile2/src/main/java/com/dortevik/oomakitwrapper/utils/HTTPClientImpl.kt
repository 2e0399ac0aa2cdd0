/*
 * Uploads an audio file as a one-part multipart/form-data POST on the IO dispatcher and turns the
 * reply into an HTTPResponse whose data is a transcription. The part header, the raw file bytes
 * and the closing boundary go to the connection's output stream in that order. The status code,
 * Content-Type and body are then read, and the first entry of a JSON "text" array becomes the
 * data. Any exception gives a status-500 response carrying the exception message instead of being
 * thrown.
 */
package com.dortevik.oomakitwrapper.utils

import java.io.File
import java.io.FileInputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class HTTPClientImpl : HTTPClient {

    override suspend fun execute(httpRequest: HTTPRequest, mp3File: String): HTTPResponse =
        withContext(Dispatchers.IO) {
            // A random UUID boundary is unlikely to appear inside the audio bytes, where it would
            // split the part early.
            val boundary = UUID.randomUUID().toString()
            val uri = httpRequest.url
            val connection = URL(uri).openConnection() as HttpURLConnection
            try {
                // Upload the audio file as a multipart/form-data POST
                connection.apply {
                    requestMethod = "POST"
                    doInput = true
                    doOutput = true
                    useCaches = false
                    setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                }

                connection.outputStream.use { outputStream ->

                    val printWriter = PrintWriter(OutputStreamWriter(outputStream, Charsets.UTF_8), true)

                    printWriter.apply {
                        append("--$boundary").append("\r\n")
                        // Only the last path segment is sent, so "/data/rec/a.mp3" is sent as
                        // filename "a.mp3".
                        append("Content-Disposition: form-data; name=\"audio_file\"; filename=\"${File(mp3File).name}\"").append("\r\n")
                        append("Content-Type: audio/mpeg").append("\r\n")
                        append("\r\n")
                        // The flush puts the buffered header text on the stream before the file
                        // bytes are copied straight to outputStream; without it the header could
                        // land after the audio.
                        flush()
                    }

                    FileInputStream(mp3File).use { fis ->
                        fis.copyTo(outputStream)
                    }

                    printWriter.apply {
                        append("\r\n")
                        // The trailing "--" marks the final boundary, which ends the multipart
                        // body.
                        append("--$boundary--").append("\r\n")
                        flush()
                    }
                }

                // Reading responseCode sends the request and waits for the status line.
                val responseCode = connection.responseCode
                val header = connection.getHeaderField("Content-Type")
                val responseHeader = RequestHeader.ContentType(header)
                val response = if (responseCode in 200..299) {
                    connection.inputStream.bufferedReader().use {
                        it.readText()
                    }
                } else {
                    // When there is no error stream, the body becomes the literal "Error", which
                    // fails JSON parsing and leaves the transcription empty.
                    connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "Error"
                }

                // The transcription is the first entry of the "text" array, empty if absent or unparsable
                var transcription = ""
                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("text")) {
                        val jsonArray = jsonObject.getJSONArray("text")
                        if (jsonArray != null && jsonArray.length() > 0) {
                            transcription = jsonArray.getString(0)
                        }
                    }
                } catch (e: Exception) {
                }
                // The status is passed through even for non-2xx replies, so callers check
                // isSuccess rather than whether data is empty.
                HTTPResponse(
                    httpRequest.url,
                    httpRequest.type,
                    responseCode,
                    responseHeader,
                    transcription
                )
            } catch (e: Exception) {
                // A null exception message becomes the string "null" through toString().
                HTTPResponse(
                    uri,
                    httpRequest.type,
                    500,
                    RequestHeader.ContentType(""),
                    e.message.toString()
                )
            }
        }
}
