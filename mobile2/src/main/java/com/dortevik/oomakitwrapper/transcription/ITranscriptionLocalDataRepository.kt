package com.dortevik.oomakitwrapper.transcription

/**
 * Voicemail repository responsible for storing and retrieving voicemail.
 */
interface ITranscriptionLocalDataRepository {

    /**
     * Downloads the voicemail from the given URL and saves it into internal app storage.
     * @return the absolute path of the saved file.
     */
    suspend fun downloadAndSaveVoicemailMp3(mp3Url: String, voicemailId: String): String

    /**
     * Returns the absolute path of the saved voicemail file, or an empty string if it doesn't exist.
     */
    fun getVoicemailFilePathById(voicemailId: String): String
}
