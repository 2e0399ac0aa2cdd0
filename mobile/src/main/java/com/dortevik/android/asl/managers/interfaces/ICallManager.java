/*
 * Declares control of calls over the SIP service. It covers the lifecycle calls start, stop and
 * restart, actions on the current call, state and calling-mode queries, audio routing and media
 * statistics. Two methods give Android's telecom framework a Connection for an outgoing or an
 * incoming call.
 */
package com.dortevik.android.asl.managers.interfaces;

import android.telecom.Connection;

import com.dortevik.android.asl.sip.SipService;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.jcc.AudioState;
import com.dortevik.android.jcc.MediaInfo;

public interface ICallManager {

    void start();
    void stop();
    void restart();
    boolean hangUp();
    void decline();
    void pickUp();
    void hold();
    void unhold();
    boolean isOnHold();
    /**
     * DTMF digits are passed as an int rather than a string.
     */
    void sendDtmf(int digits);
    String getSessionStatistics();
    boolean isActiveGSMCall();
    boolean isActiveOomaCall();
    void setMicrophoneMute(boolean isMute);
    boolean isMicrophoneMute();
    boolean isOutboundCallingMode();
    boolean isInboundAndOutboundMode();
    boolean isInboundCallingMode();
    boolean hasActiveCall();
    CallInfoContaiter getActiveCall();
    CallInfoContaiter getActiveCall2();
    CallInfoContaiter getLastCallInfo();
    String getRemoteDtmf();
    String getCallIncomingPacketLoss();
    String getCurrentCodecName();
    boolean isBackgroundModeEnabled();
    MediaInfo getLastMediaState();
    void changeTransport(SipService.Transport transport);
    void onCallConfirmed();
    void onCallDisconnected();
    void publishAudioQuality(AudioState audioState);
    void setBackgroundModeEnabled(boolean isInBackgroundMode);
    void setActiveCall(CallInfoContaiter ci);
    /**
     * Both return an android.telecom Connection. The outgoing one takes the number and whether the
     * caller stays anonymous, as makeCall does.
     */
    Connection getCallConnectionAndPerformOutgoingCall(String number, boolean isAnonymous);
    Connection getCallConnectionAndConnectToIncomingCall();
    void setAudioRoute(int route);
    int getAudioRoute();
    void makeCall(String toNumber, boolean isAnonymous);
}
