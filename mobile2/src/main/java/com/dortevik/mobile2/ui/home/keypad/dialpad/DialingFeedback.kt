package com.dortevik.mobile2.ui.home.keypad.dialpad

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator

/**
 * Plays the DTMF tone of a pressed dialpad key and vibrates briefly, as the ringer mode allows.
 * resume() takes the tone generator and pause() releases it.
 */
class DialingFeedback(private val activity: Activity, private val isInCall: Boolean) {

    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private val toneStream = if (isInCall) AudioManager.STREAM_VOICE_CALL else AudioManager.STREAM_MUSIC
    private var toneGenerator: ToneGenerator? = null

    fun resume() {
        if (toneGenerator == null) {
            // The generator can fail to start (no audio device); key presses then stay silent.
            toneGenerator = try {
                ToneGenerator(toneStream, TONE_RELATIVE_VOLUME)
            } catch (e: RuntimeException) {
                null
            }
            if (!isInCall) activity.volumeControlStream = toneStream
        }
    }

    fun pause() {
        toneGenerator?.release()
        toneGenerator = null
    }

    fun giveFeedback(tone: Int) {
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_VIBRATE -> vibrator.vibrate(HAPTIC_LENGTH_MS)
            AudioManager.RINGER_MODE_NORMAL -> {
                vibrator.vibrate(HAPTIC_LENGTH_MS)
                toneGenerator?.startTone(tone, TONE_LENGTH_MS)
            }
        }
    }

    companion object {
        private const val TONE_LENGTH_MS = 150
        private const val TONE_RELATIVE_VOLUME = 80
        private const val HAPTIC_LENGTH_MS = 50L
    }
}
