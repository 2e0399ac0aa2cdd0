/*
 * Target of BluetoothHelper's media-button registration; it only logs the received action, under
 * BluetoothHelper's log tag.
 */
package com.dortevik.android.asl.managers.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortevik.android.asl.utils.ASLog;

public class MediaButtonIntentReceiver extends BroadcastReceiver  {

    private static final String LOG_TAG = BluetoothHelper.class.getSimpleName().concat(": ");

    /**
     * The system creates the receiver by class name, which needs this public no-argument
     * constructor.
     */
    public MediaButtonIntentReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String intentAction = intent.getAction();
        ASLog.d(LOG_TAG + "onReceive action: " + intentAction);
        return;
    }
}
