/*
 * Runs the app config's after-restart updates once per process, until reset allows another run.
 */
package com.dortevik.android.asl.managers

import android.util.Log

import com.dortevik.android.asl.BaseApp

object UpdateManager {

    private const val TAG = "UpdateManager"
    private var isNotUpdatedAfterRestarted = true

    /**
     * Test-and-clear: the first call returns true and flips the flag, so a second
     * updateIfAppRestarted does nothing until reset.
     */
    private fun isNotUpdatedAfterRestarted(): Boolean =
        if (isNotUpdatedAfterRestarted) {
            isNotUpdatedAfterRestarted = false
            true
        } else {
            false
        }

    fun updateIfAppRestarted() {
        if (isNotUpdatedAfterRestarted()) {
            Log.d(TAG, "updating after the App restarted")
            BaseApp.getApp().appConfig.updatesAfterRestart.forEach { it.execute() }
        }
    }

    fun reset() {
        isNotUpdatedAfterRestarted = true
    }
}
