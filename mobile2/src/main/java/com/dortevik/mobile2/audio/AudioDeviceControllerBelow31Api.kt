/*
 * Routes call audio before API 31 by switching the AudioManager speakerphone flag and by starting
 * or stopping Bluetooth SCO through a BluetoothHelper that each controller creates for itself.
 */
package com.dortevik.mobile2.audio

import android.content.Context
import android.media.AudioManager

class AudioDeviceControllerBelow31Api(private val context: Context) : AudioDeviceController {
    private var internalBluetoothHelper: BluetoothHelper = BluetoothHelper(context)

    private fun getAudioManager(): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun setAudioOutput(output: AudioOutput) {
        when(output) {
            AudioOutput.OUTPUT_BLUETOOTH_HEADSET -> {
                internalBluetoothHelper.startBluetooth()
                // Speakerphone is turned off after Bluetooth starts, and only when it is currently
                // on.
                if(getAudioManager().isSpeakerphoneOn) getAudioManager().isSpeakerphoneOn = false
            }
            AudioOutput.OUTPUT_SPEAKER -> {
                getAudioManager().isSpeakerphoneOn = true
                internalBluetoothHelper.stopBluetoothSco()
            }
            // Earpiece, wired headset and no output all take the same path: speaker off and SCO
            // stopped, with no device chosen explicitly.
            AudioOutput.OUTPUT_PHONE,
            AudioOutput.OUTPUT_WIRE_HEADSET,
            AudioOutput.OUTPUT_NONE -> {
                getAudioManager().isSpeakerphoneOn = false
                internalBluetoothHelper.stopBluetoothSco()
            }
        }
    }

    /**
     * Only the Bluetooth helper is released, and the speakerphone flag stays as last set.
     */
    override fun release() {
        internalBluetoothHelper.release()
    }
}
