/*
 * A process-wide singleton that wraps one ExoPlayer for streaming a voicemail from an HTTP URL,
 * and exposes playback state, progress, buffer level, audio output and volume stream to the UI as
 * flows and LiveData. setup must run first, because it builds the player and the audio manager
 * that almost every other member touches; setUrl then resets all state and prepares a progressive
 * source. The player listener drives the state changes: READY turns LOADING into STOPPED, ENDED
 * rewinds to the start, and errors stop playback. While playback is requested, a main-thread
 * coroutine polls the position every 10 ms. Two collectors on the audio manager keep the output
 * state in sync and react to audio focus changes.
 */
package com.dortevik.mobile2.ui.home.voicemail.player

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.dortevik.mobile2.R
import com.dortevik.mobile2.audio.AudioHelper
import com.dortevik.mobile2.audio.AudioModeChangedHelper
import com.dortevik.mobile2.audio.AudioOutput
import com.dortevik.mobile2.audio.AudioRepositoryImpl
import com.dortevik.mobile2.audio.AudioState
import com.dortevik.mobile2.audio.AudioStream
import com.dortevik.mobile2.audio.OomaAudioManager
import com.dortevik.mobile2.audio.toAudioOutput
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.mobile2.utils.viewModelUtils.notify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.math.max

object MediaPlayer {

    /**
     * Delay in milliseconds between polls in the startTimer loop.
     */
    private const val UPDATE_PROGRESS_TIMEOUT_MSEC = 10L

    /**
     * Both lateinit fields are assigned only in setup, so any use before setup throws.
     */
    private lateinit var mediaPlayer: ExoPlayer
    private lateinit var oomaAudioManager: OomaAudioManager
    /**
     * Handle of the running progress poller, which stopTimer cancels and clears.
     */
    private var evenTimer: Job? = null

    private val _bufferUpdateFlow = MutableStateFlow(0)
    /**
     * LOADING from clear until the first READY, STARTED while playback is requested through
     * startPlayback, and STOPPED otherwise.
     */
    private val _playingState: MutableStateFlow<PlayingState> =
        MutableStateFlow(PlayingState.LOADING)
    private val _playerLoadingState = MutableLiveData<Boolean>()
    private val _progressValue = MutableLiveData<Int>()
    private val _currentTimestamp = MutableLiveData<Int>(0)
    private val _audioState: MutableStateFlow<AudioState> =
        MutableStateFlow(AudioState.SPEAKER)

    private val _volumeStream = MutableLiveData<Int>()

    val bufferUpdateFlow: StateFlow<Int> = _bufferUpdateFlow
    val playingState: StateFlow<PlayingState> = _playingState
    val playerLoadingState: LiveData<Boolean> = _playerLoadingState
    val progressValue: LiveData<Int> = _progressValue
    val currentTimestamp: LiveData<Int> = _currentTimestamp
    val audioState: StateFlow<AudioState> = _audioState
    val volumeStream: LiveData<Int> = _volumeStream

    /**
     * One-shot signal for the UI to offer an output choice while a Bluetooth headset is connected.
     */
    val showAudioPopupEvent = SingleLiveEvent<Unit>()

    private val coroutineViewScope = CoroutineScope(Dispatchers.Main)
    private val coroutineIOScope = CoroutineScope(Dispatchers.IO)

    val playerViewFlow = MutableStateFlow(STATE.CLOSED)

    private val audioHelper = AudioHelper()

    /**
     * Set once a 3003 error has caused a re-prepare. READY and resetPlayer clear it.
     */
    private var isErrorCodeParsingHandledAlready = false

    private val eventListener = object : Player.Listener {
        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
            // This callback raises the loading flag only during active playback. Buffering before
            // a start is reported through STATE_BUFFERING below.
            if (isLoading) {
                if (playingState.value == PlayingState.STARTED) {
                    _playerLoadingState.value = true
                }
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            when (state) {
                // postValue queues the update for the main thread, unlike the direct assignments
                // elsewhere in this listener.
                Player.STATE_BUFFERING -> _playerLoadingState.postValue(true)
                Player.STATE_READY -> {
                    // Reaching READY clears the retry flag, so a later 3003 error gets its own
                    // single retry.
                    isErrorCodeParsingHandledAlready = false
                    // Only the first READY after a load changes the state, so a STARTED state
                    // survives a rebuffer or a retry.
                    if (_playingState.value == PlayingState.LOADING) _playingState.value = PlayingState.STOPPED
                    _playerLoadingState.value = false
                    onPlayerReady()
                }
                Player.STATE_ENDED -> {
                    onCompletion()
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)

            // The first error with this code is retried once by preparing the player again
            val mediaDataSourceErrorCode = 3003
            if (error.errorCode == mediaDataSourceErrorCode) {
                if (isErrorCodeParsingHandledAlready) {
                    onError()
                } else {
                    isErrorCodeParsingHandledAlready = true
                    mediaPlayer.prepare()
                }
            } else {
                onError()
            }
        }
    }

    /**
     * Set from outside while the user drags the seek bar. It freezes progressValue updates and
     * makes onCompletion ignore the end of the track.
     */
    var isProgressChanging = false
    /**
     * Becomes true on READY and false in resetPlayer. startPlayback plays only while it is true.
     */
    private var isPlayerPrepared = false

    private fun subscribeOnActiveMediaOutputFlow() {
        coroutineViewScope.launch {
            // Each emitted output is mapped to an AudioState, and the volume stream is refreshed
            // to match.
            oomaAudioManager.activeAudioOutputFlow.collect {
                val audioState = it.toMediaState()
                _audioState.value = audioState
                updateVolumeControlStream()
            }
        }
    }

    private fun subscribeOnAudioFocusChanges() {
        coroutineViewScope.launch {
            oomaAudioManager.audioFocusIsGainedFlow.collect {
                // Focus changes are acted on only while playWhenReady is true. A focus loss calls
                // pausePlayback, which clears playWhenReady, so a later focus gain does not resume
                // playback.
                if (isPlaying()) {
                    if (it) {
                        startPlayback()
                    } else {
                        pausePlayback()
                    }
                }
            }
        }
    }

    /**
     * Any output other than the speaker or a Bluetooth headset, including OUTPUT_NONE, maps to
     * PHONE.
     */
    private fun AudioOutput.toMediaState() = when (this) {
        AudioOutput.OUTPUT_SPEAKER -> AudioState.SPEAKER
        AudioOutput.OUTPUT_BLUETOOTH_HEADSET -> AudioState.BLUETOOTH
        else -> AudioState.PHONE
    }

    /**
     * Each call builds a new player and launches another pair of collectors.
     */
    fun setup(context: Context) {
        mediaPlayer = ExoPlayer.Builder(context).build()

        mediaPlayer.apply {
            addListener(eventListener)
            seekTo(0)
        }

        val audioModeChangedHelper = AudioModeChangedHelper.create(context)
        val audioRepository = AudioRepositoryImpl(context, audioModeChangedHelper)
        oomaAudioManager = OomaAudioManager(audioRepository)
        subscribeOnActiveMediaOutputFlow()
        subscribeOnAudioFocusChanges()
    }

    fun setUrl(url: String) {
        // Resetting first puts the state back to LOADING and clears isPlayerPrepared, so the next
        // READY is handled as a fresh load.
        clear()

        val factory: DataSource.Factory = DefaultHttpDataSource.Factory()
        val source = ProgressiveMediaSource.Factory(factory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(url)))

        mediaPlayer.setMediaSource(source)
        mediaPlayer.prepare()
    }

    fun seekTo(progress: Int) {
        // Clamps the target to the range from 0 to the duration: with a duration of 30000, -500
        // becomes 0 and 45000 becomes 30000. While the duration is unknown, every seek lands on 0.
        val progressToSeek = max(0L, progress.toLong()).coerceAtMost(getDuration())
        mediaPlayer.seekTo(progressToSeek)
    }

    /**
     * ExoPlayer reports a negative duration until it is known, and that case is treated as 0 here.
     */
    private fun getDuration(): Long = if (mediaPlayer.duration > 0) mediaPlayer.duration else 0L

    private fun onPlayerReady() {
        isPlayerPrepared = true
        // Starts playback when READY arrives while the state is STARTED but playback is not
        // requested.
        if (!isPlaying() && playingState.value == PlayingState.STARTED) {
            startPlayback()
        }
    }

    /**
     * Here "playing" means playback was requested, which stays true while the player buffers.
     */
    private fun isPlaying(): Boolean = mediaPlayer.playWhenReady

    private fun pause() {
        stopTimer()
        mediaPlayer.playWhenReady = false
    }

    /**
     * With isPlayerPrepared false, startPlayback only shows the loading indicator until the next
     * READY.
     */
    private fun resetPlayer() {
        mediaPlayer.setPlaybackSpeed(PlaybackSpeed.NORMAL.value)
        isErrorCodeParsingHandledAlready = false
        isPlayerPrepared = false
    }

    private fun startPlayback() {
        // Before READY, only the loading flag is raised and the state is left unchanged. A tap
        // does not queue playback for later.
        if (isPlayerPrepared) {
            // STARTED is set on the calling thread before playback is requested.
            _playingState.value = PlayingState.STARTED
            updateVolumeControlStream()
            setAudioStream(AudioStream.STREAM_PLAYER)
            // The coroutine body runs after this call returns on the main thread, and by then
            // playWhenReady is true. Otherwise the loop's first check would end the loop at once.
            startTimer()
            mediaPlayer.playWhenReady = true
        } else {
            _playerLoadingState.value = true
        }
    }

    private fun startTimer() {
        evenTimer = coroutineViewScope.launch {
            val timerFlow = flow<Unit> {
                // The loop ends by itself once playWhenReady turns false, and pause also cancels
                // it.
                while (isPlaying()) {
                    _bufferUpdateFlow.emit(mediaPlayer.bufferedPercentage)
                    val position = mediaPlayer.currentPosition
                    // While the user drags, the seek bar value stays frozen but the timestamp
                    // keeps following playback.
                    if (!isProgressChanging) _progressValue.value = position.toInt()
                    _currentTimestamp.value = position.toInt()
                    delay(UPDATE_PROGRESS_TIMEOUT_MSEC)
                }
            }

            timerFlow.collect()
        }
    }

    private fun stopTimer() {
        evenTimer?.cancel()
        evenTimer = null
    }

    fun pausePlayback() {
        // STOPPED is set unconditionally, so a pending load also ends up stopped.
        _playingState.value = PlayingState.STOPPED
        if (isPlaying()) {
            pause()
            setAudioStream(AudioStream.STREAM_NONE)
        }
        _playerLoadingState.value = false
        updateVolumeControlStream()
    }

    fun selectAudioOutput(audioState: AudioState) {
        // When playback is running, it is paused and restarted so the stream is routed to the new
        // output. pause cancels the old timer, and startPlayback starts a fresh one.
        _audioState.value = audioState
        if (isPlaying()) {
            pause()
            setAudioStream(AudioStream.STREAM_PLAYER)
            startPlayback()
        }
        updateVolumeControlStream()
    }

    private fun onCompletion() {
        // If the track ends while the user is dragging, the end event is dropped.
        if (!isProgressChanging) {
            pause()
            _playingState.value = PlayingState.STOPPED
            resetPlayerState()
        }
    }

    private fun resetPlayerState() {
        // Rewinds the player and zeros both progress values, so the next play starts from the
        // beginning.
        seekTo(0)
        _progressValue.value = 0
        _currentTimestamp.value = 0
        updateVolumeControlStream()
    }

    private fun onError() {
        pause()
        _playingState.value = PlayingState.STOPPED
        _playerLoadingState.value = false
        // Clears isPlayerPrepared, so play requests only show loading until a later READY.
        resetPlayer()
    }

    fun clear() {
        if (isPlaying()) {
            pause()
        }
        resetPlayer()
        _playingState.value = PlayingState.LOADING
        _playerLoadingState.value = false
        _progressValue.value = 0
        _currentTimestamp.value = 0
        _bufferUpdateFlow.value = 0
        // NONE is set first and then replaced with whatever the manager reports after OUTPUT_NONE.
        // Through toMediaState, a NONE output becomes PHONE.
        _audioState.value = AudioState.NONE
        setAudioStream(AudioStream.STREAM_NONE)
        oomaAudioManager.setAudioOutput(AudioOutput.OUTPUT_NONE)
        _audioState.value = oomaAudioManager.activeAudioOutputFlow.value.toMediaState()
    }

    /**
     * Updates only the timestamp label and does not move the playback position.
     */
    fun setProgress(progress: Int) {
        _currentTimestamp.value = progress
    }

    fun setPlaybackSpeed(value: Float) {
        mediaPlayer.setPlaybackSpeed(value)
    }

    /**
     * Each assignment also emits the value on playerViewFlow through a launched main-thread
     * coroutine, so the flow updates after the assignment returns.
     */
    var state: STATE = STATE.CLOSED
        private set(value) {
            field = value
            coroutineViewScope.launch { playerViewFlow.emit(value) }
        }

    fun close() {
        // Returns early when already CLOSED, so repeated calls do not clear or release twice.
        if (state != STATE.CLOSED) {
            clear()
            release()
            state = STATE.CLOSED
        }
    }

    fun expand() {
        state = STATE.EXPANDED
    }

    fun minimize() {
        state = STATE.MINIMIZED
    }

    fun switchPlayingState() {
        // Playback starts only from STOPPED when nothing is requested. In LOADING or STARTED, a
        // tap calls pausePlayback, which sets STOPPED.
        if (!isPlaying() && playingState.value == PlayingState.STOPPED) {
            startPlayback()
        } else {
            pausePlayback()
        }
    }

    fun setMiniPlayerVisibility(activity: Activity, isVisible: Boolean) {
        // Acts only in the MINIMIZED state, and pauses active playback whether the panel is being
        // hidden or shown.
        if (state == STATE.MINIMIZED) {
            if (playingState.value == PlayingState.STARTED) pausePlayback()
            activity.findViewById<View>(R.id.slidingPanel)?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun changeAudio() {
        // With a headset connected, the choice is left to the UI. Otherwise the output toggles
        // between speaker and phone, and BLUETOOTH or NONE leaves it unchanged.
        if (oomaAudioManager.isBluetoothHeadsetConnected()) {
            showAudioPopupEvent.notify()
        } else {
            val newState = when (audioState.value) {
                AudioState.SPEAKER -> AudioState.PHONE
                AudioState.PHONE -> AudioState.SPEAKER
                else -> null
            }
            if (newState != null) {
                selectAudioOutput(newState)
            }
        }
    }

    private fun updateVolumeControlStream() {
        val volumeControlStream = getCurrentVolumeStream()
        _volumeStream.value = volumeControlStream
    }

    /**
     * The volume stream is derived from the current audioState, so it must be recomputed after
     * every output change.
     */
    fun getCurrentVolumeStream() =
        audioHelper.getVolumeStream(audioState.value.toAudioOutput())

    fun isBluetoothHeadsetConnected() = oomaAudioManager.isBluetoothHeadsetConnected()

    private fun setAudioStream(audioStream: AudioStream) {
        oomaAudioManager.setAudioStream(audioStream, audioState.value.toAudioOutput())
    }

    private fun release() {
        oomaAudioManager.release()
    }

    /**
     * Display mode of the player panel, emitted on playerViewFlow.
     */
    enum class STATE {
        CLOSED, MINIMIZED, EXPANDED
    }
}
