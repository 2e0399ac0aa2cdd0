/*
 * A suspend contract to save a voicemail MP3 from a URL and return its Uri, or to delete saved
 * voicemails.
 */
package com.dortevik.oomakitwrapper.voicemail

import android.net.Uri

interface VoicemailRepository {
    suspend fun downloadAndSaveVoicemailMp3(mp3Url: String): Uri

    suspend fun deleteSavedVoicemailsFromFile()
}
