/*
 * Declares the Java side of the native Client Logger and JCC calls. Every member is a static
 * native method, so each call goes straight into library code, and this class keeps no state of
 * its own. The class is package-private, so only com.dortevik.jcc code can call it. The methods
 * bind only after their shared libraries are loaded, which SharedLibraryLoader.load does; calling
 * one before that throws UnsatisfiedLinkError. Renaming a method or changing its parameter list
 * breaks that binding unless the native side changes to match. The twelve-argument
 * logVoIPCallUserQuality is a place where this is easy to get wrong.
 */
package com.dortevik.jcc;

import com.dortevik.jcc.types.CLConfig;
import com.dortevik.jcc.types.CLDeviceSettings;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.jcc.uploader.UploaderListener;

class JniCLWrapper
{
    /**
     * initCL receives the CLConfig object itself and both callback listeners. The throws
     * RuntimeException clauses here and below are unchecked, so no caller is forced to catch them.
     */
    static native int initCL(CLConfig config, UploaderListener uploaderListener,IClientLoggerListener clientLoggerListener) throws RuntimeException;
    //uploaderListener - uploader call-back implementation

    //Logging APIs
    //user events
    static native int logUIView(int view_id) throws RuntimeException;
    static native int logUIEvent(int view_id, int element_id, int action_id) throws RuntimeException;
    static native int logUIEventWithValue(int view_id, int element_id, int action_id, long id) throws RuntimeException;
    //system events
    static native void checkDbSizeAndCleanUpIfNeeded() throws RuntimeException;
    /**
     * freeMem is a double, while logAppStart takes available_memory as a long, so callers pass a
     * different numeric type to each method.
     */
    static native int logSystemCrash(String thread_name, String stack_trace, String ex_reason, double freeMem, boolean internal_error) throws RuntimeException;
    /**
     * NetworkStatus is passed as a CLTypes enum object, not as an int. logSystemNetChange below
     * also takes two of these, the current status before the previous one.
     */
    static native int logAppStart(CLTypes.NetworkStatus connectivity, String net_info, long available_memory) throws RuntimeException;
    static native int logSystemActive() throws RuntimeException;
    static native int logSystemInactive() throws RuntimeException;
    static native int logSystemAppTerminated() throws RuntimeException;
    static native int logSystemBackground() throws RuntimeException;
    static native int logSystemLowMemory(double freeMb, double percentage) throws RuntimeException;
    static native int logRuntimeBatteryLevel(double batteryLevel, boolean is_battery_charging,  String netinfo) throws RuntimeException;
    static native int logSystemLocalNotification(String notification_id) throws RuntimeException;
    static native int logSystemNetChange(CLTypes.NetworkStatus status, CLTypes.NetworkStatus previousStatus, String info, String prevInfo) throws RuntimeException;
    static native int logSystemAudioIntStart() throws RuntimeException;
    static native int logSystemAudioIntStop() throws RuntimeException;
    static native int logSystemRemoteNotification(String not_id, String payload, String source) throws RuntimeException;
    static native int logSystemAppSize(double fullAppMemory) throws RuntimeException;
    static native int logSystemForeground() throws RuntimeException;
    //runtime events
    static native int logRuntimeLoginStart() throws RuntimeException;
    static native int logRuntimeLoginResult(String code) throws RuntimeException;
    static native int logRuntimeError(String error_description) throws RuntimeException;
    static native int logRuntimeWarning(String warning_description) throws RuntimeException;
    static native int logRuntimeFiveLoginAttempts() throws RuntimeException;
    /**
     * logRuntimeWebRequest and logRuntimeWebResponse share the url, urlid, payload and epoch
     * parameters, but in a different order. The request puts urlid after payload, while the
     * response puts it before payload, so arguments should be checked by position.
     */
    static native int logRuntimeWebRequest(String url, String method, String payload, String urlid, long epoch) throws RuntimeException;
    static native int logRuntimeWebResponse(String url, String urlid, String payload, long epoch) throws RuntimeException;
    //cellular events
    static native int logCellularCallStart(String number, CLTypes.NetworkStatus network_type, String url) throws RuntimeException;
    //VoIP events
    static native int logNoRtpOrRtcp(boolean rtp, boolean rtcp, String url) throws RuntimeException;
    //alert/dialog events
    static native int logUIAlert(String alert_type, String action) throws RuntimeException;
    //call quality events
    static native int logVoIPCallUserQuality(boolean incoming, boolean is_logged, boolean is_conference, int quality, int audio_latency, int rtp_packets_lost, int rtp_rtt,
                                             int rtp_jitter, int codec, int call_duration, String call_id, String codec_list) throws RuntimeException;
    static native int logVoIPCallUserRating(int rating, String comment) throws RuntimeException;
    static native int logReportedIssue(int item, String comment) throws RuntimeException;

    static native int logSystemDeviceSettingsChanged(CLDeviceSettings devSettings) throws RuntimeException;
    static native int logCLUploadingStart() throws RuntimeException;
    static native int logCLUploadingResult(boolean success, String failReason) throws RuntimeException;

    //JCC APIs
    //logging and uploader control
    static native int setUserData(String clId, String userName, String userEmail, String userPhone) throws RuntimeException;
    /**
     * Unlike most calls here, flushAndClearUserData, setLogLevel, getVersion, logDebugMsg and the
     * MM logging methods declare no exception.
     */
    static native int flushAndClearUserData();
    static native void setLogLevel(int log_level);
    static native String getVersion();
    static native void clearLogFile() throws RuntimeException;
    static native void setFileLoggingEnabled(boolean is_enable) throws RuntimeException;
    static native boolean isDebugBuild() throws RuntimeException;
    static native boolean isDetailedLogs() throws RuntimeException;
    static  native void logDebugMsg(int level, String msg);
    /**
     * event_id is a long, unlike the int view, element and action ids taken by the UI logging
     * calls.
     */
    static native int logCustomEvent(long event_id) throws RuntimeException;
    static native void setSysLocale(String syslocale) throws RuntimeException;
    static native void setAppLocale(String applocale) throws RuntimeException;
    static native void uploadAllRecords() throws RuntimeException;

    //DEBUG ONLY APIs
    static  native String getLastRecords(int count) throws RuntimeException;
    /**
     * getLastRecords and flush are grouped as debug-only, but nothing in this class limits them to
     * debug builds; callers can check isDebugBuild first.
     */
    static  native void flush() throws RuntimeException;


    //INTERNAL APIs
    //JCC -> CL (internal use only)
    static native void uploaded(boolean firstUploadStatus) throws RuntimeException;//true - if first uploading is successful

    //   NEEDS FOR MM LOGGING   //
    static native int logMMMsgConfiguration(byte[] payload);
    /**
     * The MM logging calls take payloads and server message ids as raw byte arrays, not strings.
     */
    static native int logMMMsgRetry(byte[] serverMsgId, byte[] payload, int retry);
    static native int logMMMsgProcessThreadsPayload(byte[] payload, int time_taken_ms);
    static native int logMMMsgGetChanges(byte[] payload, double turnaround);

    static native int addLocationAndMotion(double latitude, double longitude, double accuracy, String row_record) throws RuntimeException;
}
