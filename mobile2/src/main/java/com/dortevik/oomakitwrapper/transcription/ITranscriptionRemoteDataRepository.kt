/*
 * Declares a suspending transcription fetch for a voicemail that returns Response success or
 * failure.
 */
package com.dortevik.oomakitwrapper.transcription

interface ITranscriptionRemoteDataRepository {
    suspend fun getTranscription(
        url: String,
        node: String,
        voicemailId: String,
        voicemailMp3Path: String
    ): Response<Transcription>
}
