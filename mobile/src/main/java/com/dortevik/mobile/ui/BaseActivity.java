/*
 * Turns cellular bridge number events into phone calls for every activity built on it. The
 * subscriber is registered only between onStart and onStop. Each event stores the number and tries
 * the call. If CALL_PHONE is not granted, it asks for the permission and retries with the stored
 * number once the permission is granted.
 */
package com.dortevik.mobile.ui;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dortevik.android.asl.events.CellularBridgeNumberReceivedEvent;
import com.dortevik.mobile.utilities.CallHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AbsActivity {
    private static final int REQUEST_PERMISSION_CALL_PHONE = 11;
    private static final String OLD_APP_PACKAGE_NAME = "com.dortevik.mobile";

    /**
     * Kept so the call can be retried from onRequestPermissionsResult after the permission dialog
     * closes.
     */
    private String cellularPhoneNumber;
    private CallCellularNumberSubscriber subscriber = new CallCellularNumberSubscriber();

    @Override
    protected void onStart() {
        super.onStart();
        registerSubscriber(subscriber);
    }

    @Override
    protected void onStop() {
        unregisterSubscriber(subscriber);
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CALL_PHONE) {
            // Only the first permission and result are checked, matching the single permission
            // requested in makeCellularCall.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCellularCall(cellularPhoneNumber);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*
     * Phone call routines
     */

    private void makeCellularCall(String phoneNumber) {
        // A null number is ignored, so a later permission grant also places no call.
        if (phoneNumber == null)
            return;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL_PHONE);
        } else {
            CallHelper.startCellularCall(this, phoneNumber);
        }
    }

    @Override
    protected String getOldAppPackage() {
        return OLD_APP_PACKAGE_NAME;
    }

    public class CallCellularNumberSubscriber {

        /**
         * Runs on the main thread with priority 1, so it is delivered before subscribers left at
         * EventBus's default priority of 0.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
        public void onCallCellularNumberEvent(CellularBridgeNumberReceivedEvent event) {
            cellularPhoneNumber = event.getBridgeNumber();
            makeCellularCall(cellularPhoneNumber);
        }
    }
}
