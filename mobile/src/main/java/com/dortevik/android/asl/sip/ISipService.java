package com.dortevik.android.asl.sip;

import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.sip.models.ServiceNotification;
import com.dortevik.android.jcc.MediaInfo;

/**
 * Contract for driving the SIP stack and its single current call. No call-level method takes a
 * call identifier, so hold, mute, DTMF, transfer and hangup always act on whatever call is
 * current. The NotificationCreator supplied here is the one place a caller can hook into before
 * the foreground notification is built.
 */
public interface ISipService {

    /**
     * Starts the SIP stack.
     */
    void startSip();

    /**
     * Sets the creator of the notification for the foreground service.
     *
     * @param creator
     *         creator that will create a notification to show a foreground service status bar notification
     */
    void setCallNotificationCreator(NotificationCreator creator);

    /**
     * Stops the SIP stack.
     */
    void stopSip();

    /**
     * Makes a call to a provided number.
     *
     * @param number
     *         number to call
     * @param isAnonymousCall
     *         if true, a call will be anonymous
     * @return true if the call was made
     */
    boolean makeCall(String number, boolean isAnonymousCall);

    /**
     * Answers incoming call.
     */
    void answerCall();

    /**
     * Hangup active call.
     *
     * @param isDecline
     *         if true, the call is closed as declined
     */
    void hangupCall(boolean isDecline);

    /**
     * Returns true if there is an active call.
     *
     * @return boolean
     */
    boolean hasActiveCall();

    /**
     * Holds the call.
     */
    void holdCall();

    /**
     * Unholds the call.
     */
    void resumeCall();

    /**
     * Checks does active call on hold.
     *
     * @return true if it is on hold
     */
    boolean isOnHold();

    /**
     * Mutes built-in microphone.
     */
    void muteMicrophone(boolean isMuted);

    /**
     * Enables or disables use of the sound device.
     */
    void setSoundDeviceEnabled(boolean isEnabled);

    /**
     * Sends a DTMF.
     * <p/>
     * Wrapper to the JCC to ease the selection of appropriate keys.
     *
     * @param key
     *         Key to send (digits, 10 for *, 11 for #)
     */
    void sendDtmf(int key);

    /**
     * Gets the DTMF received from the remote side.
     *
     * @return received DTMF digits
     */
    String getRemoteDtmf();

    /**
     * Gets the last state that the call manager returned for the incoming packet loss callback.
     *
     * @return double incoming call packet loss
     */
    double getCallIncomingPacketLoss();

    /**
     * Gets current audio codec.
     *
     * @return string
     */
    String getCurrentCodecName();

    /**
     * Gets the last call statistics values.
     *
     * @return string
     */
    String getCallStatistics();

    /**
     * Performs transfer for current active call to provided extension
     *
     * @param extension
     *         extension to call
     */
    void transferCallToExtension(String extension);

    /**
     * Change whether TCP or UDP transport is used
     *
     * @param transportType
     *         whether to use UPD or TCP
     */
    void changeTransport(int transportType);

    /**
     * Checks is SIP is started.
     *
     * @return boolean
     */
    boolean isStarted();

    /**
     * Gets current call state of active call.
     *
     * @return call info container for current call
     */
    CallInfoContaiter getCallState();

    /**
     * Checks whether SIP is registered.
     *
     * @return boolean
     */
    boolean isRegistered();

    /**
     * Gets last media state info.
     *
     * @return media info
     */
    MediaInfo getLastMediaState();

    /**
     * Returns last call info that contains disconnected codes
     *
     * @return call info
     */
    CallInfoContaiter getLastCallInfo();


    /**
     * A handy interface for creating a notification, that appears in the status bar
     * when a foreground service is active.
     */
    interface NotificationCreator {

        /**
         * Creates a notification for a foreground service.
         * <br/><br/>
         * Please pay attention, that if a caller app target API is 26 or above
         * they must create a notification channel before creating a notification.
         * Use this method to hook this moment and create a channel.
         * <br/><br/>
         *
         * @param callInfo
         *         call info container for calculating notification channel id
         * @return a notification to show in the status bar
         */
        ServiceNotification getCallNotification(CallInfoContaiter callInfo);
    }
}
