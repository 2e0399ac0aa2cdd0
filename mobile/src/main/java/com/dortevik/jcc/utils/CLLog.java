package com.dortevik.jcc.utils;

import android.util.Log;

/**
 * Log lines of the client logger's Java side.
 */
public class CLLog {
    private static final String TAG = "CL";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
