/*
 * Contract for call audio routing and ringing, with the enums the audio managers share.
 */
package com.dortevik.android.asl.managers.audio;

public interface IMediaManager {
    void setAudioStream(MediaStream stream, MediaOutput output, String tag);
    MediaOutput getMediaOutput();
    void setMediaOutput(MediaOutput output);
    MediaStream getAudioStream();
    boolean stopRinger();
    boolean isBluetoothAudioConnected();
    boolean isBluetoothHeadsetConnected();
    boolean isSpeakerphoneOn();
    boolean onRingerVolumeChanged();

    /**
     * Output routes; InCallManager keeps one as its current state, starting at OUTPUT_NONE.
     */
    public enum MediaOutput {
        OUTPUT_NONE,
        OUTPUT_PHONE,
        OUTPUT_SPEAKER,
        OUTPUT_BLUETOOTH_HEADSET,
        OUTPUT_WIRE_HEADSET
    }

    /**
     * Kinds of audio stream passed to setAudioStream.
     */
    public enum MediaStream {
        STREAM_NONE,
        STREAM_CALL,
        STREAM_VOICEMAIL,
        STREAM_RING,
        STREAM_OUTGOING_CALL
    }
}
