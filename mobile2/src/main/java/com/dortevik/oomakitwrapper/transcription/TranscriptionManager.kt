/*
 * Fetches a voicemail transcription by making sure the voicemail audio exists as a local file,
 * then sending that file's path to the remote repository. The singleton holds both repositories,
 * so init must run before getTranscription.
 */
package com.dortevik.oomakitwrapper.transcription

object TranscriptionManager {
    /**
     * Set only by init; reading either field before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var transcriptionLocalDataRepositoryImpl: TranscriptionLocalDataRepositoryImpl
    private lateinit var transcriptionRemoteDataRepository: TranscriptionRemoteDataRepositoryImpl

    fun init(
        transcriptionRemoteDataRepository: TranscriptionRemoteDataRepositoryImpl,
        transcriptionLocalDataRepositoryImpl: TranscriptionLocalDataRepositoryImpl
    ) {
        this.transcriptionRemoteDataRepository = transcriptionRemoteDataRepository
        this.transcriptionLocalDataRepositoryImpl = transcriptionLocalDataRepositoryImpl
    }

    suspend fun getTranscription(
        url: String,
        node: String,
        voicemailId: String
    ): Response<Transcription> {
        // Download the voicemail when it isn't stored locally yet
        val voicemailMp3Path = transcriptionLocalDataRepositoryImpl.getVoicemailFilePathById(
            voicemailId,
        ).ifEmpty {
            // An empty path from the lookup is taken to mean there is no local copy, and the path
            // returned by the download is used instead.
            transcriptionLocalDataRepositoryImpl.downloadAndSaveVoicemailMp3(
                url,
                voicemailId
            )
        }
        return transcriptionRemoteDataRepository.getTranscription(
            url = url,
            node = node,
            voicemailId = voicemailId,
            voicemailMp3Path = voicemailMp3Path
        )
    }
}
