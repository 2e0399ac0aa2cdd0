/*
 * Tests whether a device array holds any Bluetooth or wired headset by matching each device's type
 * against the lists in AudioDeviceIds. An empty array gives false.
 */
package com.dortevik.mobile2.audio

import android.media.AudioDeviceInfo

object AudioDeviceUtils {
    fun hasBluetoothDevice(devices: Array<out AudioDeviceInfo>): Boolean =
        devices.any(::isBluetoothDevice)

    private fun isBluetoothDevice(device: AudioDeviceInfo): Boolean {
        return AudioDeviceIds.bluetoothHeadsetsIds.contains(device.type)
    }

    fun hasWiredHeadset(devices: Array<out AudioDeviceInfo>): Boolean =
        devices.any(::isWiredHeadset)

    private fun isWiredHeadset(device: AudioDeviceInfo): Boolean =
        AudioDeviceIds.wireHeadsetsIds.contains(device.type)
}
