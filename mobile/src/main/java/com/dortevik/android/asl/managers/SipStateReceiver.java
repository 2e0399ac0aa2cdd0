/*
 * Receives the SIP registration broadcast and posts its status code to the shared event bus as a
 * SipRegisteredEvent; other actions are ignored.
 */
package com.dortevik.android.asl.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortevik.android.asl.events.SipRegisteredEvent;

import org.greenrobot.eventbus.EventBus;

public class SipStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.dortevik.mobile2.SIP_REGISTERED".equals(action)) {
            processRegistrationResult(intent);
        }
    }

    private void processRegistrationResult(Intent intent) {
        // A broadcast without a registration_status extra is reported as 200.
        int resultCode = intent.getIntExtra("registration_status", 200);
        ServiceManager sm = ServiceManager.getInstance();
        EventBus eventBus = sm.getEventBus();
        eventBus.post(new SipRegisteredEvent(resultCode));
    }
}
