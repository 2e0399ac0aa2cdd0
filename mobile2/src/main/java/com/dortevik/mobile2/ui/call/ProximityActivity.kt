/*
 * Base activity that holds a proximity screen-off wake lock and a proximity sensor listener while
 * it is in the foreground. onCreate finds the sensor and builds the wake lock, onResume acquires
 * the lock and registers the listener, and onPause releases both. The two flags track whether the
 * listener is registered and whether the last reading was near.
 */
package com.dortevik.mobile2.ui.call

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.PowerManager
import com.dortevik.mobile2.ui.BaseActivity

abstract class ProximityActivity : BaseActivity() {

    private lateinit var sensorManager: SensorManager
    /**
     * Null on devices without a proximity sensor; the wake lock is still acquired, but no listener
     * is registered and mIsSensorRegistered stays false.
     */
    private var sensor: Sensor? = null
    private lateinit var mWakeLock: PowerManager.WakeLock
    private var mIsProximityActive: Boolean = false
    private var mIsSensorRegistered: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        // Proximity screen-off wake lock level, used when the reflective lookup fails
        var field = 0x00000020
        // Any failure of the lookup is swallowed, keeping the default level.
        try {
            field = PowerManager::class.java.javaClass.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(
                null
            )
        } catch (ignored: Throwable) {
        }
        mWakeLock =
            (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                field, localClassName
            )
    }

    override fun onResume() {
        super.onResume()
        if (!mIsSensorRegistered) {
            registerSensor()
        }
    }

    override fun onPause() {
        // Checking the lock too means a lock held without a registered sensor is still released.
        if (mIsSensorRegistered || mWakeLock.isHeld()) {
            unregisterSensor()
        }
        super.onPause()
    }

    private val sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // Only a reading of exactly 0 counts as near; any other distance clears the flag.
            mIsProximityActive = event.values[0] == 0f // near
        }

        override fun onAccuracyChanged(
            sensor: Sensor,
            accuracy: Int,
        ) {
        }
    }

    private fun registerSensor() {
        // Registration is nested under this check, so the listener is added only together with a
        // newly acquired lock.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire()
            sensor?.let {
                sensorManager.registerListener(sensorEventListener, it,
                    SensorManager.SENSOR_DELAY_NORMAL)
                mIsSensorRegistered = true
            }
        }
    }

    private fun unregisterSensor() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release(1)
            sensor?.let {
                sensorManager.unregisterListener(sensorEventListener, it)
                mIsSensorRegistered = false
            }
        }
    }
}
