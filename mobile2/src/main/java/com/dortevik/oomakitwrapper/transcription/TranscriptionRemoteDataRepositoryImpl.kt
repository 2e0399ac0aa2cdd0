/*
 * Posts a locally stored voicemail file to the node's transcription endpoint and wraps the outcome
 * in a Response. The HTTP client gets the request and the file path together. On success the
 * response body becomes the transcription text, and on failure the HTTP status becomes the error
 * code.
 */
package com.dortevik.oomakitwrapper.transcription

import com.dortevik.oomakitwrapper.utils.HTTPClient
import com.dortevik.oomakitwrapper.utils.HTTPClientImpl
import com.dortevik.oomakitwrapper.utils.HTTPRequest
import com.dortevik.oomakitwrapper.utils.RequestHeader
import com.dortevik.oomakitwrapper.utils.RequestType

class TranscriptionRemoteDataRepositoryImpl : ITranscriptionRemoteDataRepository {
    private val httpClient: HTTPClient = HTTPClientImpl()
    /**
     * Appended directly to node, so a node value ending in a slash produces a double slash in the
     * URL.
     */
    private val transcriptionPath = "/transcribe"
    override suspend fun getTranscription(
        url: String,
        node: String,
        voicemailId: String,
        voicemailMp3Path: String
    ): Response<Transcription> {
        try {
            val httpResponse = httpClient.execute(
                httpRequest = HTTPRequest(
                    url = "$node$transcriptionPath",
                    type = RequestType.Post,
                    headers = RequestHeader.ContentType("multipart/form-data; boundary=boundary"),
                ),
                mp3File = voicemailMp3Path
            )
            // The boundary named in the header has to match the one the client writes into the
            // multipart body.
            return when (httpResponse.isSuccess) {
                true -> Response.Success(
                    data = Transcription(
                        transcriptionText = httpResponse.data
                    )
                )

                false -> Response.Failure(
                    errorCode = httpResponse.status

                )
            }
        } catch (e: Exception) {
            // Any thrown exception, such as a network or file error, is reported as error code 0
            // instead of being rethrown.
            return Response.Failure(
                errorCode = 0
            )
        }
    }


}
