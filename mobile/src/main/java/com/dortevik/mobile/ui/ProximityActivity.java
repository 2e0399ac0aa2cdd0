/*
 * Base activity that, once subclasses call registerSensor, holds a proximity screen-off wake lock
 * and listens to the proximity sensor. It records in mIsProximityActive whether something is near.
 * unregisterSensor releases both, and each call acts only when the lock's held state allows it.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.dortevik.android.asl.utils.ASLog;

import java.lang.reflect.Field;

public abstract class ProximityActivity extends BaseActivity implements SensorEventListener {

    private PowerManager.WakeLock mWakeLock;
    private SensorManager sensorManager;
    private Sensor sensor;
    protected boolean mIsProximityActive;
    protected boolean mIsSensorRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Fallback wake-lock level, used when the platform constant can't be read by reflection.
        int field = 0x00000020;
        try {
            Field f = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            field = f.getInt(null);
        } catch (Throwable ignore) {
            ASLog.e("Cannot get proximity setting");
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The wake-lock tag is this activity's local class name.
        mWakeLock = powerManager.newWakeLock(field, getLocalClassName());
    }

    protected void registerSensor() {
        // Acquire and register only when not already held, so repeated calls don't stack locks or
        // listeners.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                mIsSensorRegistered = true;
            }
        }
    }

    protected void unregisterSensor() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            // This flag keeps the screen off until the sensor no longer reports an object near.
            mWakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
            if (sensor != null) {
                sensorManager.unregisterListener(this, sensor);
                mIsSensorRegistered = false;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0 is treated as near; any other distance counts as far.
        mIsProximityActive = event.values[0] == 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
