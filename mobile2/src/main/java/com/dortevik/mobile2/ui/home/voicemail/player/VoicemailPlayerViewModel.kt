/*
 * Drives a voicemail player dialog: it loads one voicemail by id and folder, fetches its audio URL
 * and hands playback to the shared MediaPlayer object, whose flows and LiveData it passes on to
 * the view. setup must run first, because it sets the folder name and the selected voicemail that
 * every other action reads. Marking, trashing and deleting go through the voicemail interactor
 * with success and error callbacks; each failure is logged to both loggers and posted to
 * errorLiveData. Closing takes two steps: close, profileClicked or callClicked set
 * isClosedIntentionally, and onDismissed then either closes or minimizes the player.
 */
package com.dortevik.mobile2.ui.home.voicemail.player

import android.Manifest
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.audio.AudioState
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.mobile2.utils.viewModelUtils.notify
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaVoicemail
import com.dortevik.oomakitwrapper.models.VoicemailMessage
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both dependencies default to members of CoreKitHolder.coreKit; passing them in replaces those
 * defaults.
 */
class VoicemailPlayerViewModel(
    private var voicemailInteractor: OomaVoicemail = CoreKitHolder.coreKit.voiceMail,
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
) : ViewModel() {
    private val _playbackSpeed: MutableLiveData<PlaybackSpeed> =
        MutableLiveData(PlaybackSpeed.NORMAL)
    /**
     * Stays null until setup finds the voicemail, so the getters below fall back to empty strings,
     * an empty array or zero.
     */
    private var selectedVoicemail: VoicemailMessage? = null
    /**
     * Set in setup just before the lookup, so a non-null selectedVoicemail means this is
     * initialized; reading it earlier throws.
     */
    private lateinit var selectedFolderName: String
    /**
     * When true, setup keeps the current MediaPlayer state and skips reloading, and play/pause
     * toggles without needing a URL.
     */
    var withOldProgress = false

    /**
     * Set when the user turns a heard voicemail back to unheard, so the buffering collector does
     * not mark it heard again; setup resets it.
     */
    private var wasMarkedAsUnheard = false
    /**
     * Read by onDismissed to choose between closing and minimizing the player, and cleared after a
     * close.
     */
    var isClosedIntentionally = false
    private val _playingState = MutableLiveData<PlayingState>()
    private val _audioState = MutableLiveData<AudioState>()
    private val _voicemailUpdated = MutableLiveData<Unit>()
    private val _isNew = MutableLiveData<Boolean>()
    private val _uri = MutableLiveData<Uri>()
    val uri: LiveData<Uri> = _uri
    private val _isLoading = MutableLiveData<Boolean>()
    private val isRequestingMp3Url: AtomicBoolean = AtomicBoolean(false)
    var mp3Url: String? = null
    private var mp3DownloadJob: Job? = null
    var isVoicemailDownloaded = false
    /**
     * Limits the automatic heard-marking to once per setup call; setup resets it to false.
     */
    private val wasUpdatedFromProgress = AtomicBoolean(false)
    val voicemailDeletedEvent = SingleLiveEvent<Unit>()
    val showContactProfileEvent = SingleLiveEvent<Unit>()
    val showInCallEvent = SingleLiveEvent<Unit>()
    val shareEvent = SingleLiveEvent<Unit>()
    private val _errorLiveData = MutableLiveData<Result<Any>>()
    val errorLiveData: LiveData<Result<Any>> = _errorLiveData


    init {
        viewModelScope.launch {
            MediaPlayer.playingState.collect {
                _playingState.postValue(it)
            }
        }
        viewModelScope.launch {
            MediaPlayer.audioState.collect {
                _audioState.postValue(it)
            }
        }
        viewModelScope.launch {
            voicemailInteractor.getSelectedVoicemailsFlow().collect { selectedVoicemails ->
                val vmsToProcess = selectedVoicemails.filter { it == selectedVoicemail?.id }
                // When the open voicemail appears among the selected ids, close() followed by
                // onDismissed() takes the intentional branch, so the player is closed rather than
                // minimized.
                if (vmsToProcess.isNotEmpty()) {
                    close()
                    onDismissed()
                }
            }
        }

        // Marks a new voicemail as heard once playback starts buffering
        viewModelScope.launch {
            MediaPlayer.bufferUpdateFlow.collect { bufferPercentage ->
                selectedVoicemail?.let { voicemail ->
                    if (voicemail.is_new && bufferPercentage > 0 && !wasMarkedAsUnheard && wasUpdatedFromProgress.compareAndSet(
                            false,
                            true
                        )
                    ) {
                        // markVoicemail toggles is_new, so here it turns a new voicemail into a
                        // heard one. compareAndSet is checked last, so the one-time flag is used
                        // only when the other conditions hold.
                        markVoicemail()
                    }
                }
            }
        }
        subscribeToVmMovedToAnotherFolder()
    }

    val playbackSpeed: LiveData<PlaybackSpeed> get() = _playbackSpeed
    val playingState: LiveData<PlayingState> get() = _playingState
    val audioState: LiveData<AudioState> get() = _audioState
    val voicemailUpdated: LiveData<Unit> get() = _voicemailUpdated
    val isNew: LiveData<Boolean> get() = _isNew
    val isLoading: LiveData<Boolean> get() = _isLoading
    val playerLoadingState: LiveData<Boolean> get() = MediaPlayer.playerLoadingState
    val currentTimestamp: LiveData<Int> get() = MediaPlayer.currentTimestamp
    val progressValue: LiveData<Int> get() = MediaPlayer.progressValue
    val volumeStream: LiveData<Int> get() = MediaPlayer.volumeStream

    val voicemailDate: String get() {
        return selectedVoicemail?.date ?: ""
    }

    val duration: Int get() {
        // Converts the duration to milliseconds: a duration of 42 gives 42000, and no voicemail
        // gives 0.
        return (selectedVoicemail?.duration?.toInt() ?: 0) * 1000
    }

    val remoteNumber: String get() {
        return selectedVoicemail?.remote_number ?: ""
    }

    val contactId: String get() {
        return selectedVoicemail?.contactId ?: ""
    }

    val contactNumbers: Array<String> get() {
        return selectedVoicemail?.contactNumbers ?: arrayOf()
    }

    val remoteName: String get() {
        return selectedVoicemail?.remote_name ?: ""
    }

    val formattedNumber: String get() {
        return selectedVoicemail?.formatted_number ?: ""
    }

    val senderName: String get() {
        // The name is shown only when it is non-empty, differs from the normalized number and does
        // not itself look like a phone number; otherwise the formatted number is used.
        return if (remoteName != FormatPhoneNumberUtils.getNormalizedNumber(remoteNumber) &&
            remoteName.isNotEmpty() &&
            !FormatPhoneNumberUtils.isKindOfPhoneNumber(remoteName)
        ) {
            remoteName
        } else {
            formattedNumber
        }
    }

    val showAudioPopupEvent: SingleLiveEvent<Unit> get() = MediaPlayer.showAudioPopupEvent

    private fun subscribeToVmMovedToAnotherFolder() {
        viewModelScope.launch {
            // Any emission closes the player, whichever voicemail was moved.
            voicemailInteractor.getVmMovedToAnotherFolderFlow().collect {
                MediaPlayer.close()
            }
        }
    }

    /**
     * With withOldProgress false, the player is cleared and the voicemail reloaded. If the lookup
     * returns null, the previously selected voicemail is kept.
     */
    fun setup(voicemailId: String, folderName: String, withOldProgress: Boolean = false) {
        this.withOldProgress = withOldProgress
        if (!withOldProgress) {
            MediaPlayer.clear()
            selectedFolderName = folderName
            voicemailInteractor.getVoicemailById(folderName, voicemailId)?.let {
                selectedVoicemail = it
            }
            _voicemailUpdated.value = Unit
            _playbackSpeed.value = PlaybackSpeed.NORMAL
            _isNew.value = selectedVoicemail?.is_new
            wasMarkedAsUnheard = false
            // Cancelling the old job and clearing the flag lets the request below start, even
            // while a request for the previous voicemail is still in flight.
            mp3DownloadJob?.cancel()
            isRequestingMp3Url.set(false)
            mp3Url = null
            requestMp3Url()
        }
        // Runs on both paths, so automatic marking can happen again and the player is always
        // expanded.
        wasUpdatedFromProgress.set(false)
        MediaPlayer.expand()
    }

    fun onPlayPauseClicked() {
        if (!withOldProgress) {
            // Without a URL, this tap only starts the URL request and returns without toggling
            // playback.
            if (mp3Url.isNullOrEmpty()) {
                requestMp3Url()
                return
            }
        }
        MediaPlayer.switchPlayingState()
    }

    private fun requestMp3Url() {
        // Only one audio URL request runs at a time. The flag is cleared by the success or error
        // callback, or by setup for another voicemail; until then further calls do nothing.
        if (selectedVoicemail != null && isRequestingMp3Url.compareAndSet(false, true)) {
            selectedVoicemail?.let {
                // Any earlier job is cancelled before a new one is stored, so at most one download
                // job is kept.
                mp3DownloadJob?.cancel()
                mp3DownloadJob = viewModelScope.launch {
                    try {
                        // The interactor call runs on the IO dispatcher; its callbacks report the
                        // result.
                        withContext(Dispatchers.IO) {
                            voicemailInteractor.getVoicemailAudioURL(
                                it.url,
                                it.id,
                                { url ->
                                    // A late answer for an earlier voicemail is ignored.
                                    if (it.id == selectedVoicemail?.id) onVoicemailUrlLoaded(url)
                                    // The flag is cleared even when the answer is ignored, so a
                                    // later request can start.
                                    isRequestingMp3Url.set(false)
                                }, { error ->
                                    cslLogs.errorLog(
                                        "Voicemail player get voicemail audio url failed",
                                        "Voicemail player dialog",
                                        FileInfo.info.first,
                                        FileInfo.info.second)
                                    FirebaseLogging.errorLog("Voicemail player get voicemail audio url failed",
                                        FileInfo.info.third)
                                    isRequestingMp3Url.set(false)
                                }
                            )
                        }
                    } catch (e: CancellationException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun cancelDownload() {
        mp3DownloadJob?.cancel()
    }

    fun onVoicemailUrlLoaded(url: String) {
        // An empty URL is stored but not passed to the player, and mp3Url.isNullOrEmpty() stays
        // true, so the next play tap requests the URL again.
        mp3Url = url
        if (!TextUtils.isEmpty(url)) {
            MediaPlayer.setUrl(url)
        }
    }

    fun markClicked() {
        selectedVoicemail?.let {
            // Marking toggles is_new, so a heard voicemail is about to become unheard; this is
            // recorded so buffering does not undo it.
            if (!it.is_new) {
                wasMarkedAsUnheard = true
            }
            markVoicemail()
        }
    }

    /**
     * Passes !is_new as the new state, so each call flips heard and unheard. On success the local
     * copy is refreshed; on failure the error is logged and posted.
     */
    fun markVoicemail() {
        selectedVoicemail?.let { message ->
            voicemailInteractor.markVoicemail(
                listOf(message),
                !message.is_new,
                selectedFolderName,
                { onVoicemailMarked() },
                { error ->
                    cslLogs.errorLog(
                        "mark voicemail api failed",
                        "Voicemail player dialog",
                        FileInfo.info.first,
                        FileInfo.info.second)
                    FirebaseLogging.errorLog("mark voicemail api failed",
                        FileInfo.info.third)
                    _errorLiveData.postValue(Result.Error(error))
                }
            )
        }
    }

    fun onVoicemailMarked() {
        // Re-reads the voicemail from the interactor so is_new reflects the marked state before it
        // is published.
        updateSelectedVoicemail()
        _isNew.value = selectedVoicemail?.is_new
    }

    private fun updateSelectedVoicemail() {
        val updatedVoicemail = selectedVoicemail?.let {
            voicemailInteractor.getVoicemailById(selectedFolderName, it.id)
        }
        // A failed lookup leaves the current object in place rather than clearing it.
        if (updatedVoicemail != null) {
            selectedVoicemail = updatedVoicemail
        }
    }

    fun moveVoicemailToTrash() {
        selectedVoicemail?.let {
            // Moves the voicemail from its current folder to "Trash"; success fires the same
            // deleted event as a permanent delete.
            voicemailInteractor.moveVoicemailsToOtherFolder(
                listOf(it.id),
                selectedFolderName,
                "Trash",
                { voicemailDeletedEvent.notify() },
                { error ->
                    cslLogs.errorLog(
                        "Move voicemails to other folder api failed",
                        "Voicemail player dialog",
                        FileInfo.info.first,
                        FileInfo.info.second)
                    FirebaseLogging.errorLog("Move voicemails to other folder api failed",
                        FileInfo.info.third)
                    _errorLiveData.postValue(Result.Error(error))
                }
            )
        }
    }

    fun deleteVoicemails() {
        selectedVoicemail?.let {
            // Deletes from the "Trash" folder whatever selectedFolderName holds.
            voicemailInteractor.deleteVoicemails(
                "Trash",
                arrayListOf(it),
                { voicemailDeletedEvent.notify() },
                { error ->
                    cslLogs.errorLog(
                        "Delete voicemails api failed",
                        "Voicemail player dialog",
                        FileInfo.info.first,
                        FileInfo.info.second)
                    FirebaseLogging.errorLog("Delete voicemails api failed",
                        FileInfo.info.third)
                    _errorLiveData.postValue(Result.Error(error))
                }
            )
        }
    }

    fun onProgressChanged(progress: Int) {
        MediaPlayer.setProgress(progress)
    }

    fun onProgressChangingStart() {
        // While the user drags, MediaPlayer is told progress is changing; the seek happens only
        // when the drag ends.
        MediaPlayer.isProgressChanging = true
    }

    fun onProgressChangingEnd(progress: Int) {
        MediaPlayer.isProgressChanging = false
        MediaPlayer.seekTo(progress)
    }

    fun onPlaybackSpeedClicked() {
        // Cycles NORMAL to 1.5x to 2x and back to NORMAL; a missing value resets to NORMAL.
        val playbackSpeed = when (this.playbackSpeed.value) {
            PlaybackSpeed.NORMAL -> PlaybackSpeed.SPEED_1_5
            PlaybackSpeed.SPEED_1_5 -> PlaybackSpeed.SPEED_2
            PlaybackSpeed.SPEED_2 -> PlaybackSpeed.NORMAL
            else -> {
                PlaybackSpeed.NORMAL
            }
        }
        // The player gets the enum's numeric value, and the view gets the enum.
        MediaPlayer.setPlaybackSpeed(playbackSpeed.value)
        _playbackSpeed.postValue(playbackSpeed)
    }

    fun close() {
        isClosedIntentionally = true
    }

    fun onDismissed() {
        // An intentional close stops the player and clears the flag; any other dismissal only
        // minimizes it, so playback can continue.
        if (isClosedIntentionally) {
            MediaPlayer.close()
            isClosedIntentionally = false
        } else {
            MediaPlayer.minimize()
        }
        isVoicemailDownloaded = false
    }

    fun profileClicked() {
        // Makes the dismissal that follows close the player instead of minimizing it.
        isClosedIntentionally = true
        showContactProfileEvent.notify()
    }

    fun callClicked() {
        isClosedIntentionally = true
        showInCallEvent.notify()
    }

    fun shareClicked() {
        // Playback is paused before the share flow opens.
        MediaPlayer.pausePlayback()
        shareEvent.notify()
    }

    val permissionsArray: Array<String> get() {
        // Android 13 and later ask only for READ_MEDIA_AUDIO, Android 10 to 12 only for read
        // access, and older versions for both read and write storage access.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            else -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    fun downloadAndSaveVoicemailMp3() {
        viewModelScope.launch {
            // The loading flag is raised and lowered even when no URL is known, in which case
            // nothing is downloaded and no Uri is posted.
            _isLoading.postValue(true)
            mp3Url?.let {
                _uri.postValue(voicemailInteractor.downloadAndSaveVoicemailMp3(it))
                isVoicemailDownloaded = true
            }
            _isLoading.postValue(false)
        }
    }

    fun onAudioClicked() {
        MediaPlayer.changeAudio()
    }

    fun selectAudioOutput(audioState: AudioState) {
        MediaPlayer.selectAudioOutput(audioState)
    }

    val currentVolumeStream: Int get() {
        return MediaPlayer.getCurrentVolumeStream()
    }

    fun makeCall(phoneNumber: String, callHelper: CallHelper) {
        // Delegates to the helper the caller passes in; the view model keeps no reference to it.
        callHelper.makeCall(phoneNumber)
    }
}
