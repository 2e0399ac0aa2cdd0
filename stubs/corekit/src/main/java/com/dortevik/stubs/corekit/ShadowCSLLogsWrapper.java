package com.dortevik.stubs.corekit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for corekit's diagnostic log (OomaCSLLogsWrapper): entries go to
 * corekit/logs/csl.log under the working directory; "upload all" copies it to corekit/uploaded/.
 */
@Implements(className = "com.dortevik.oomakitwrapper.OomaCSLLogsWrapper")
public class ShadowCSLLogsWrapper {
    private static final String[] LEVELS = {"ERROR", "WARNING", "MANDATORY", "DEBUG", "TRACE"};

    @Implementation
    protected void debugLogNative(int logLevel, String tag, String file, int line, String message) {
        String level = logLevel >= 0 && logLevel < LEVELS.length ? LEVELS[logLevel] : String.valueOf(logLevel);
        CoreKit.log(level + " [" + tag + "] " + file + ":" + line + " " + message);
    }

    @Implementation
    protected void logAppSessionNative(int duration) {
        CoreKit.log("SESSION " + duration + "s");
    }

    @Implementation
    protected void logSystemAppStartNative() {
        CoreKit.log("SYSTEM app start");
    }

    @Implementation
    protected void logSystemAppActiveNative() {
        CoreKit.log("SYSTEM app active");
    }

    @Implementation
    protected void logSystemAppInactiveNative() {
        CoreKit.log("SYSTEM app inactive");
    }

    @Implementation
    protected void logSystemAppBGNative() {
        CoreKit.log("SYSTEM app background");
    }

    @Implementation
    protected void logSystemAppFGNative() {
        CoreKit.log("SYSTEM app foreground");
    }

    @Implementation
    protected void logSystemAppStopNative() {
        CoreKit.log("SYSTEM app stop");
    }

    @Implementation
    protected void logSystemLowMemoryNative() {
        CoreKit.log("SYSTEM low memory");
    }

    @Implementation
    protected void logUIScreenNative(String screen) {
        CoreKit.log("UI screen " + screen);
    }

    @Implementation
    protected void logUIAlertNative(String message) {
        CoreKit.log("UI alert " + message);
    }

    @Implementation
    protected void logUITapNative(String control, String screen) {
        CoreKit.log("UI tap " + control + " on " + screen);
    }

    @Implementation
    protected void setNeedsUploadAllNative() {
        CoreKit.uploadLog();
    }
}
