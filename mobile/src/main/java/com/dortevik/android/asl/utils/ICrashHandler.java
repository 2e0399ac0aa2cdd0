/*
 * Crash reporting contract: start begins reporting with a context, and setUserId tags reports.
 */
package com.dortevik.android.asl.utils;

import android.content.Context;

public interface ICrashHandler {
    void start(Context context);
    void setUserId(String username, String domain);
}
