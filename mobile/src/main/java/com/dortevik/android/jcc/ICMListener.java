/*
 * Callback contract for call-manager events: registration, call, media, SIP, audio quality,
 * transfer and recording changes, plus received DTMF codes.
 */
package com.dortevik.android.jcc;

public interface ICMListener {

    void onRegistrationStateChanged(boolean registrationState, SLError error);
    void onCallStateChanged(CallInfo callInfo);
    void onMediaStateChanged(MediaInfo mediaInfo);
    void onSipStateChanged(boolean registrationStateChanged);
    void onAudioStateChanged(AudioState audioState);
    void onCallTransferChanged(boolean isSuccess, SLError slError);
    void onCallRecordingStateChanged(boolean isEnabled);
    void onRemoteDtmf(int code);

}
