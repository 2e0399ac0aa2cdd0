package com.dortevik.oomakitwrapper

/**
 * Ooma CSLogs Interface to let Native Android apps use CSLogs CoreKit
 */
interface OomaCSLLogs {


    /**
     * Log System app started
     */
    fun logSystemAppStart()

    /**
     * Log System App Active
     */
    fun logSystemAppActive()

    /**
     * Log System App Inactive
     */
    fun logSystemAppInactive()

    /**
     * Log System App Background
     */
    fun logSystemAppBG()

    /**
     * Log System App Foreground
     */
    fun logSystemAppFG()


    /**
     * Log System App Stops
     */
    fun logSystemAppStop()

    /**
     * Log System App Low Memory
     */
    fun logSystemLowMemory()

    /**
     * Log UI Screen
     *
     * @param screen Screen Name
     */
    fun logUIScreen(screen: String)


    /**
     * Log UI Alert
     * @param message Alert Text
     */
    fun logUIAlert(message: String)


    /**
     * Log UI Tap Events
     * @param control Tapped control
     * @param screen Screen Name
     */
    fun logUITap(control: String, screen: String)

    /**
     * Set NeedsUpload.All Value
     */
    fun setNeedsUploadAll()


    /**
     * Add error entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    fun errorLog(message: String, tag: String, file: String, line: Int)

    /**
     * Add warning entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    fun warningLog(message: String, tag: String, file: String, line: Int)

    /**
     * Add mandatory entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    fun mandatoryLog(message: String, tag: String, file: String, line: Int)

    /**
     * Add debug entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    fun debugLog(message: String, tag: String, file: String, line: Int)

    /**
     * Add trace entry to log
     * @param message string value
     * @param tag string value
     * @param file string name
     * @param line line number
     */
    fun traceLog(message: String, tag: String, file: String, line: Int)



    /**
     * Log Internal App Session Time
     * @param duration Int value
     */
    fun logAppSession(duration: Int)
}
