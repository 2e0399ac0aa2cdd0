/*
 * On API 31 and later, listens for audio mode changes on the main executor. While
 * needToRestoreModeInCommunicationMode is true, it sets the mode back to MODE_IN_COMMUNICATION
 * after each change.
 */
package com.dortevik.mobile2.audio

import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.S)
class AudioModeChangedHelperAtLeastApi31(
    context: Context,
) : AudioModeChangedHelper {
    /**
     * Callers set this to turn restoring on or off, and the listener reads it on each callback.
     */
    override var needToRestoreModeInCommunicationMode: Boolean = false

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val onModeChangedResetToPreviousListener =
        AudioManager.OnModeChangedListener { mode ->
            if (needToRestoreModeInCommunicationMode) {
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            }
        }

    init {
        audioManager.addOnModeChangedListener(context.mainExecutor, onModeChangedResetToPreviousListener)
    }
}
