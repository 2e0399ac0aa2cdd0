/*
 * Receives cellular telephony broadcasts. In cellular mode it records the numbers of outgoing
 * calls. On phone state changes it posts a GsmCallEvent on the app event bus and logs the system
 * as active or inactive through the logger manager. The call-active flag is static, so IDLE
 * reports an ended call only after RINGING or OFFHOOK has been seen. Subclasses decide what
 * cellular mode means and how a call is ended.
 */
package com.dortevik.android.asl.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dortevik.android.asl.events.GsmCallEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

abstract class AbsGSMCallStateReceiver extends BroadcastReceiver {

    /**
     * Static so the state lasts between broadcasts, each of which may be delivered to a new
     * receiver instance.
     */
    private static boolean mIsGsmCallActive = false;
    /**
     * Created when first needed and added to on each outgoing call in cellular mode; nothing in
     * this class removes entries.
     */
    protected static ArrayList<String> mOutgoingNumbers;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ASLog.d("GSMCallStateReceiver::onReceive(), action is " + action);
        boolean isCellularMode = isCellularMode();
        if (isCellularMode && Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            // The result data of the ordered NEW_OUTGOING_CALL broadcast holds the number as it
            // stands after earlier receivers may have changed it.
            String outgoingNumber = getResultData();
            if (outgoingNumber == null) {
                // Fall back to the number carried in the intent extras
                outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            }
            ASLog.d("GSMCallStateReceiver, outgoing number is " + outgoingNumber);
            if (mOutgoingNumbers == null) {
                mOutgoingNumbers = new ArrayList<>();
            }
            // null is added when neither the result data nor the extra holds a number.
            mOutgoingNumbers.add(outgoingNumber);
        }
        else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            ASLog.d("GSMCallStateReceiver, state is " + state + " number is " + number);
            ServiceManager serviceManager = ServiceManager.getInstance();
            ILoggerManager logger = (ILoggerManager) serviceManager.getManager("logger");
            EventBus bus = serviceManager.getEventBus();
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                // IDLE with no active call is ignored, so a repeated IDLE does not post a second
                // ENDED event.
                if (mIsGsmCallActive) {
                    ASLog.d("GSMCallStateReceiver: call ended");
                    mIsGsmCallActive = false;
                    // endGsmCall runs only in cellular mode, but the event and the log entry
                    // happen in every mode.
                    if (isCellularMode) {
                        endGsmCall(number);
                    }
                    bus.post(new GsmCallEvent(GsmCallEvent.GsmCallState.ENDED));
                    logger.logCSLEventSystemActive();
                }
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                ASLog.d("GSMCallStateReceiver: call connected (accepted or initiated)");
                // OFFHOOK covers both answering and dialing, so ACCEPTED is posted for outgoing
                // calls as well as for answered ones.
                mIsGsmCallActive = true;
                bus.post(new GsmCallEvent(GsmCallEvent.GsmCallState.ACCEPTED));
                logger.logCSLEventSystemInactive();
            }
            else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                ASLog.d("GSMCallStateReceiver: call ringing");
                mIsGsmCallActive = true;
                bus.post(new GsmCallEvent(GsmCallEvent.GsmCallState.ARRIVED));
                logger.logCSLEventSystemInactive();
            }
        }
    }

    protected abstract boolean isCellularMode();

    abstract void endGsmCall(String number);
}
