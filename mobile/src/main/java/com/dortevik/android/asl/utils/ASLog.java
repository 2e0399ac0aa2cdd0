/*
 * Writes messages under the single "ASL" tag, letting each through only when the shared level
 * reaches that message kind's threshold; null messages are written as "null" through
 * String.valueOf.
 */
package com.dortevik.android.asl.utils;

import android.util.Log;

import com.dortevik.android.asl.models.ConfigurationModel;

/**
 * Log of the service layer. The level runs from ConfigurationModel.LOGGER_DISABLED (0) to
 * LOGGER_LOG_EVERYTHING (6), the steps of the debug menu's log-level setting.
 */
public final class ASLog {
    private static final String TAG = "ASL";

    /**
     * A message is written when the current level is at least its threshold, e.g. level 2 passes
     * errors and info but drops warnings and debug, and level 0 drops everything; levels above 4
     * behave like 4.
     */
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_DEBUG = 4;

    /**
     * Every message passes until setLogLevel lowers this; volatile so a level set on one thread is
     * seen by logging calls on others.
     */
    private static volatile int sLogLevel = ConfigurationModel.LOGGER_LOG_EVERYTHING;

    private ASLog() {
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void d(String message) {
        if (sLogLevel >= LEVEL_DEBUG) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void i(String message) {
        if (sLogLevel >= LEVEL_INFO) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void w(String message) {
        if (sLogLevel >= LEVEL_WARNING) {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (sLogLevel >= LEVEL_ERROR) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void e(String message, Throwable throwable) {
        if (sLogLevel >= LEVEL_ERROR) {
            Log.e(TAG, String.valueOf(message), throwable);
        }
    }
}
