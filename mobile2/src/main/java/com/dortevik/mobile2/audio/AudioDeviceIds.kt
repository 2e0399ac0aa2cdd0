/*
 * Device type codes that the controllers and AudioDeviceUtils use to sort AudioDeviceInfo entries
 * into Bluetooth or wired headsets.
 */
package com.dortevik.mobile2.audio

import android.media.AudioDeviceInfo
import android.os.Build

object AudioDeviceIds {
    private val bluetoothIds23api = listOf(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)

    /**
     * Computed once, when the object is first used; from API 31 on, the SCO type is joined by the
     * BLE headset and speaker types.
     */
    val bluetoothHeadsetsIds: List<Int> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothIds23api + listOf(AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_BLE_SPEAKER)
        } else bluetoothIds23api

    val wireHeadsetsIds: List<Int> = listOf(
        AudioDeviceInfo.TYPE_WIRED_HEADSET,
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
        AudioDeviceInfo.TYPE_USB_HEADSET,
        AudioDeviceInfo.TYPE_USB_DEVICE,
        AudioDeviceInfo.TYPE_USB_ACCESSORY,
    )
}
