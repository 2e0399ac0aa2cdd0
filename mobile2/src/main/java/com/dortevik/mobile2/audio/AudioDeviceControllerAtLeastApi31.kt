/*
 * Routes communication audio on API 31 and later. It turns an AudioOutput into a set of device
 * type codes, then picks the first available communication device whose type is in that set.
 * setAudioOutput uses getDeviceType and then walks the AudioManager's available communication
 * devices; release clears the chosen device.
 */
package com.dortevik.mobile2.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

class AudioDeviceControllerAtLeastApi31(
    private val context: Context,
): AudioDeviceController {
    private val communicationDeviceChangedListener = AudioManager.OnCommunicationDeviceChangedListener { }

    init {
        getAudioManager()
            .addOnCommunicationDeviceChangedListener(context.mainExecutor, communicationDeviceChangedListener)
    }

    private fun getAudioManager(): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun setAudioOutput(output: AudioOutput) {
        getAudioManager().communicationDevice
        // OUTPUT_NONE maps to null, so asking for no output returns here and leaves the current
        // device as it is.
        val deviceType = getDeviceType(output) ?: return
        getAudioManager()
            .availableCommunicationDevices
            .forEach { device ->
                if (deviceType.contains(device.type)) {
                    // The first match in the system's list wins, and the return leaves
                    // setAudioOutput itself from the inline forEach. If no device matches, nothing
                    // changes.
                    getAudioManager().setCommunicationDevice(device)
                    return
                }
            }
    }

    /**
     * The Bluetooth and wired sets are copied from AudioDeviceIds, so on this API level Bluetooth
     * also matches BLE headset and speaker types.
     */
    private fun getDeviceType(output: AudioOutput): Set<Int>? {
        return when(output) {
            AudioOutput.OUTPUT_PHONE -> HashSet(listOf(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE))
            AudioOutput.OUTPUT_SPEAKER -> HashSet(listOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER))
            AudioOutput.OUTPUT_BLUETOOTH_HEADSET -> HashSet(AudioDeviceIds.bluetoothHeadsetsIds)
            AudioOutput.OUTPUT_WIRE_HEADSET -> HashSet(AudioDeviceIds.wireHeadsetsIds)
            else -> null
        }
    }

    override fun release() {
        getAudioManager().clearCommunicationDevice()
    }
}
