/*
 * Forwards voicemail download-and-save and deletion requests unchanged to the injected
 * VoicemailRepository, and both calls suspend, so callers need a coroutine.
 */
package com.dortevik.oomakitwrapper.voicemail

import android.net.Uri

class VoicemailManager(private val voicemailRepository: VoicemailRepository) {

    suspend fun downloadAndSaveVoicemailMp3(mp3Url: String): Uri {
        return voicemailRepository.downloadAndSaveVoicemailMp3(mp3Url)
    }

    suspend fun deleteSavedVoicemailsFromFile() {
        voicemailRepository.deleteSavedVoicemailsFromFile()
    }
}
