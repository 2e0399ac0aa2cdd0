package com.dortevik.oomakitwrapper

/**
 * Implements OomaCSLLogs by forwarding each call unchanged to a native corekit function. All five
 * leveled log methods share one native entry point, debugLogNative, and differ only in the level
 * code they pass. The native call takes the message last, after tag, file and line, while the
 * public methods take it first.
 */
class OomaCSLLogsWrapper:OomaCSLLogs {


    /**
     * The companion's init runs when the class is first initialized, before any instance exists.
     * The library is therefore loaded before any external method can be called.
     */
    companion object {
        // Loads the native corekit library.
        init {
            // If corekit cannot be found this throws UnsatisfiedLinkError and the class fails to
            // initialize, so any later use of the class fails too.
            System.loadLibrary("corekit")
        }
        /**
         * Level codes passed as the first argument of debugLogNative: error 0, warning 1,
         * mandatory 2, debug 3, trace 4. Changing a number changes the level native receives for
         * every entry of that kind.
         */
        val logLevelError = 0
        val logLevelWarning = 1
        val logLevelMandatory = 2
        val logLevelDebug = 3
        val logLevelTrace = 4
    }

    /**
     * Log System app started
     */
    override fun logSystemAppStart() = logSystemAppStartNative()

    /**
     * Log System App Active
     */
    override fun logSystemAppActive() = logSystemAppActiveNative()

    /**
     * Log System App Inactive
     */
    override fun logSystemAppInactive() = logSystemAppInactiveNative()

    /**
     * Log System App Background
     */
    override fun logSystemAppBG() = logSystemAppBGNative()

    /**
     * Log System App Foreground
     */
    override fun logSystemAppFG() = logSystemAppFGNative()


    /**
     * Log System App Stops
     */
    override fun logSystemAppStop() = logSystemAppStopNative()

    /**
     * Log System App Low Memory
     */
    override fun logSystemLowMemory() = logSystemLowMemoryNative()

    /**
     * Log UI Screen
     *
     * @param screen Screen Name
     */
    override fun logUIScreen(screen: String) = logUIScreenNative(screen)


    /**
     * Log UI Alert
     * @param message Alert Text
     */
    override fun logUIAlert(message: String) = logUIAlertNative(message)


    /**
     * Log UI Tap Events
     * @param control Tapped control
     * @param screen Screen Name
     */
    override fun logUITap(control: String, screen: String) = logUITapNative(control, screen)



    /**
     * Set NeedsUpload.All Value
     */
    override fun setNeedsUploadAll() = setNeedsUploadAllNative()

    /**
     * Add error entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    override fun errorLog(message: String, tag: String, file: String, line: Int) =
        debugLogNative(logLevelError, tag, file, line, message)

    /**
     * Add warning entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    override fun warningLog(message: String, tag: String, file: String, line: Int) =
        debugLogNative(logLevelWarning, tag, file, line, message)

    /**
     * Add mandatory entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    override fun mandatoryLog(message: String, tag: String, file: String, line: Int) =
        debugLogNative(logLevelMandatory, tag, file, line, message)

    /**
     * Add debug entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    override fun debugLog(message: String, tag: String, file: String, line: Int) =
        debugLogNative(logLevelDebug, tag, file, line, message)

    /**
     * Add trace entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    override fun traceLog(message: String, tag: String, file: String, line: Int) =
        debugLogNative(logLevelTrace, tag, file, line, message)


    /**
     * Log Internal App Session Time
     * @param duration Int value
     */
    override fun logAppSession(duration: Int) = logAppSessionNative(duration)

    /**
     * Write entry to log with the given level and tag
     * @param logLevel int value
     * @param tag string value
     * @param file string value
     * @param line int number
     * @param message string value
     */
    private external fun debugLogNative(
        logLevel: Int,
        tag: String,
        file: String,
        line: Int,
        message: String
    )

    /**
     * Log Internal App Session Time
     * @param duration Int value
     */
    private external fun logAppSessionNative(duration: Int)

    /**
     * Log System app started
     */
    private external fun logSystemAppStartNative()

    /**
     * Log System App Active
     */
    private external fun logSystemAppActiveNative()

    /**
     * Log System App Inactive
     */
    private external fun logSystemAppInactiveNative()

    /**
     * Log System App Background
     */
    private external fun logSystemAppBGNative()

    /**
     * Log System App Foreground
     */
    private external fun logSystemAppFGNative()


    /**
     * Log System App Stops
     */
    private external fun logSystemAppStopNative()

    /**
     * Log System App Low Memory
     */
    private external fun logSystemLowMemoryNative()

    /**
     * Log UI Screen
     *
     * @param screen Screen Name
     */
    private external fun logUIScreenNative(screen: String)

    /**
     * Log UI Alert
     * @param message Alert Text
     */
    private external fun logUIAlertNative(message: String)

    /**
     * Log UI Tap Events
     * @param control Tapped control
     * @param screen Screen Name
     */
    private external fun logUITapNative(control: String, screen: String)

    /**
     * Set NeedsUpload.All Value
     */
    private external fun setNeedsUploadAllNative()


}
