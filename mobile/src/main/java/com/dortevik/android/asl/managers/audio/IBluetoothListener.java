/*
 * Receives headset connection and SCO link changes reported by BluetoothHelper.
 */
package com.dortevik.android.asl.managers.audio;

public interface IBluetoothListener {
    void onHeadsetConnected();
    void onHeadsetDisconnected();
    void onScoAudioConnected();
    void onScoAudioDisconnected();
}
