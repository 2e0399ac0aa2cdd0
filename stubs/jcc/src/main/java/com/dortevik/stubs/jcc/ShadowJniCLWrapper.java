/*
 * Each @Implementation method replaces the native method of the same name and turns its arguments
 * into a record for ClientLoggerLib.log: an event name, then values in the order given, some
 * labelled or reordered on the way. For example, logSystemLowMemory(120.5, 8.0) logs
 * "system.lowMemory" with "freeMb=120.5" and "8.0%", and logSystemNetChange puts the previous
 * status and info before the new ones, joined by "->". Byte-array payloads are decoded as UTF-8
 * through text, and a null array gives an empty string.
 */
package com.dortevik.stubs.jcc;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the native methods of com.dortevik.jcc.JniCLWrapper (library cl-lib): every call
 * goes to ClientLoggerLib, which keeps the events as records and uploads them to a local folder.
 */
@Implements(className = "com.dortevik.jcc.JniCLWrapper")
public class ShadowJniCLWrapper {
    private static final String CONFIG = "com.dortevik.jcc.types.CLConfig";
    private static final String UPLOADER = "com.dortevik.jcc.uploader.UploaderListener";
    private static final String LISTENER = "com.dortevik.jcc.IClientLoggerListener";
    private static final String NETWORK_STATUS = "com.dortevik.jcc.types.CLTypes$NetworkStatus";
    private static final String DEVICE_SETTINGS = "com.dortevik.jcc.types.CLDeviceSettings";

    @Implementation
    protected static int initCL(@ClassName(CONFIG) Object config, @ClassName(UPLOADER) Object uploaderListener,
                                @ClassName(LISTENER) Object clientLoggerListener) {
        return ClientLoggerLib.init(config, uploaderListener, clientLoggerListener);
    }

    @Implementation
    protected static int logUIView(int viewId) {
        return ClientLoggerLib.log("ui.view", viewId);
    }

    @Implementation
    protected static int logUIEvent(int viewId, int elementId, int actionId) {
        return ClientLoggerLib.log("ui.event", viewId, elementId, actionId);
    }

    @Implementation
    protected static int logUIEventWithValue(int viewId, int elementId, int actionId, long id) {
        return ClientLoggerLib.log("ui.event", viewId, elementId, actionId, id);
    }

    @Implementation
    protected static void checkDbSizeAndCleanUpIfNeeded() {
        ClientLoggerLib.checkDbSize();
    }

    @Implementation
    protected static int logSystemCrash(String threadName, String stackTrace, String reason, double freeMem, boolean internalError) {
        return ClientLoggerLib.log("system.crash", threadName, stackTrace, reason, "freeMb=" + freeMem, "internal=" + internalError);
    }

    @Implementation
    protected static int logAppStart(@ClassName(NETWORK_STATUS) Object connectivity, String netInfo, long availableMemory) {
        return ClientLoggerLib.log("system.start", connectivity, netInfo, "availMem=" + availableMemory);
    }

    @Implementation
    protected static int logSystemActive() {
        return ClientLoggerLib.log("system.active");
    }

    @Implementation
    protected static int logSystemInactive() {
        return ClientLoggerLib.log("system.inactive");
    }

    @Implementation
    protected static int logSystemAppTerminated() {
        return ClientLoggerLib.log("system.terminated");
    }

    @Implementation
    protected static int logSystemBackground() {
        return ClientLoggerLib.log("system.background");
    }

    @Implementation
    protected static int logSystemLowMemory(double freeMb, double percentage) {
        return ClientLoggerLib.log("system.lowMemory", "freeMb=" + freeMb, percentage + "%");
    }

    @Implementation
    protected static int logRuntimeBatteryLevel(double batteryLevel, boolean isCharging, String netInfo) {
        return ClientLoggerLib.log("runtime.battery", batteryLevel + "%", "charging=" + isCharging, netInfo);
    }

    @Implementation
    protected static int logSystemLocalNotification(String notificationId) {
        return ClientLoggerLib.log("system.localNotification", notificationId);
    }

    @Implementation
    protected static int logSystemNetChange(@ClassName(NETWORK_STATUS) Object status, @ClassName(NETWORK_STATUS) Object previousStatus,
                                            String info, String prevInfo) {
        return ClientLoggerLib.log("system.netChange", previousStatus + "->" + status, prevInfo + "->" + info);
    }

    @Implementation
    protected static int logSystemAudioIntStart() {
        return ClientLoggerLib.log("system.audioInterruption.start");
    }

    @Implementation
    protected static int logSystemAudioIntStop() {
        return ClientLoggerLib.log("system.audioInterruption.stop");
    }

    @Implementation
    protected static int logSystemRemoteNotification(String notId, String payload, String source) {
        return ClientLoggerLib.log("system.remoteNotification", notId, payload, source);
    }

    @Implementation
    protected static int logSystemAppSize(double fullAppMemory) {
        return ClientLoggerLib.log("system.appSize", fullAppMemory + "MB");
    }

    @Implementation
    protected static int logSystemForeground() {
        return ClientLoggerLib.log("system.foreground");
    }

    @Implementation
    protected static int logRuntimeLoginStart() {
        return ClientLoggerLib.log("runtime.login.start");
    }

    @Implementation
    protected static int logRuntimeLoginResult(String code) {
        return ClientLoggerLib.log("runtime.login.result", code);
    }

    @Implementation
    protected static int logRuntimeError(String errorDescription) {
        return ClientLoggerLib.log("runtime.error", errorDescription);
    }

    @Implementation
    protected static int logRuntimeWarning(String warningDescription) {
        return ClientLoggerLib.log("runtime.warning", warningDescription);
    }

    @Implementation
    protected static int logRuntimeFiveLoginAttempts() {
        return ClientLoggerLib.log("runtime.login.fiveAttempts");
    }

    @Implementation
    protected static int logRuntimeWebRequest(String url, String method, String payload, String urlId, long epoch) {
        return ClientLoggerLib.log("runtime.web.request", method, url, urlId, epoch, payload);
    }

    @Implementation
    protected static int logRuntimeWebResponse(String url, String urlId, String payload, long epoch) {
        return ClientLoggerLib.log("runtime.web.response", url, urlId, epoch, payload);
    }

    @Implementation
    protected static int logCellularCallStart(String number, @ClassName(NETWORK_STATUS) Object networkType, String url) {
        return ClientLoggerLib.log("cellular.call.start", number, networkType, url);
    }

    @Implementation
    protected static int logNoRtpOrRtcp(boolean rtp, boolean rtcp, String url) {
        return ClientLoggerLib.log("voip.noRtpOrRtcp", "rtp=" + rtp, "rtcp=" + rtcp, url);
    }

    @Implementation
    protected static int logUIAlert(String alertType, String action) {
        return ClientLoggerLib.log("ui.alert", alertType, action);
    }

    @Implementation
    protected static int logVoIPCallUserQuality(boolean incoming, boolean isLogged, boolean isConference, int quality, int audioLatency,
                                                int rtpPacketsLost, int rtpRtt, int rtpJitter, int codec, int callDuration,
                                                String callId, String codecList) {
        return ClientLoggerLib.log("voip.call.quality", callId, "incoming=" + incoming, "quality=" + quality,
                "latency=" + audioLatency, "lost=" + rtpPacketsLost, "rtt=" + rtpRtt, "jitter=" + rtpJitter,
                "codec=" + codec, "duration=" + callDuration, isLogged, isConference, codecList);
    }

    @Implementation
    protected static int logVoIPCallUserRating(int rating, String comment) {
        return ClientLoggerLib.log("voip.call.rating", rating, comment);
    }

    @Implementation
    protected static int logReportedIssue(int item, String comment) {
        return ClientLoggerLib.log("reportedIssue", item, comment);
    }

    /**
     * The settings object is read by reflection, one name=value; pair per declared field, in the
     * order getDeclaredFields returns them. The JDK does not fix that order, so the text of the
     * record may differ between runs.
     */
    @Implementation
    protected static int logSystemDeviceSettingsChanged(@ClassName(DEVICE_SETTINGS) Object devSettings) {
        StringBuilder settings = new StringBuilder();
        for (java.lang.reflect.Field field : devSettings.getClass().getDeclaredFields()) {
            if (field.getName().startsWith("__")) {
                continue; // added by Robolectric's instrumentation
            }
            field.setAccessible(true);
            try {
                settings.append(field.getName()).append('=').append(field.get(devSettings)).append(';');
            } catch (IllegalAccessException ignored) {
                // every field was made accessible
            }
        }
        return ClientLoggerLib.log("system.deviceSettings", settings);
    }

    @Implementation
    protected static int logCLUploadingStart() {
        return ClientLoggerLib.log("cl.upload.start");
    }

    @Implementation
    protected static int logCLUploadingResult(boolean success, String failReason) {
        return ClientLoggerLib.log("cl.upload.result", success, failReason);
    }

    /**
     * Always returns ClientLoggerLib.OK, whatever ClientLoggerLib.setUserData does with the
     * values.
     */
    @Implementation
    protected static int setUserData(String clId, String userName, String userEmail, String userPhone) {
        ClientLoggerLib.setUserData(clId, userName, userEmail, userPhone);
        return ClientLoggerLib.OK;
    }

    @Implementation
    protected static int flushAndClearUserData() {
        return ClientLoggerLib.flushAndClearUserData();
    }

    @Implementation
    protected static void setLogLevel(int logLevel) {
        ClientLoggerLib.setLogLevel(logLevel);
    }

    @Implementation
    protected static String getVersion() {
        return "cl-lib stand-in 1.0";
    }

    @Implementation
    protected static void clearLogFile() {
        ClientLoggerLib.clearLogFile();
    }

    @Implementation
    protected static void setFileLoggingEnabled(boolean isEnable) {
        ClientLoggerLib.setFileLogging(isEnable);
    }

    @Implementation
    protected static boolean isDebugBuild() {
        return false;
    }

    @Implementation
    protected static boolean isDetailedLogs() {
        return ClientLoggerLib.isDetailedLogs();
    }

    @Implementation
    protected static void logDebugMsg(int level, String msg) {
        ClientLoggerLib.debug(level, msg);
    }

    @Implementation
    protected static int logCustomEvent(long eventId) {
        return ClientLoggerLib.log("custom", eventId);
    }

    @Implementation
    protected static void setSysLocale(String sysLocale) {
        ClientLoggerLib.setLocales(sysLocale, null);
    }

    @Implementation
    protected static void setAppLocale(String appLocale) {
        ClientLoggerLib.setLocales(null, appLocale);
    }

    @Implementation
    protected static void uploadAllRecords() {
        ClientLoggerLib.uploadAll();
    }

    @Implementation
    protected static String getLastRecords(int count) {
        return ClientLoggerLib.lastRecords(count);
    }

    @Implementation
    protected static void flush() {
        ClientLoggerLib.flush();
    }

    @Implementation
    protected static void uploaded(boolean firstUploadStatus) {
        ClientLoggerLib.uploaded(firstUploadStatus);
    }

    @Implementation
    protected static int logMMMsgConfiguration(byte[] payload) {
        return ClientLoggerLib.log("mm.configuration", text(payload));
    }

    @Implementation
    protected static int logMMMsgRetry(byte[] serverMsgId, byte[] payload, int retry) {
        return ClientLoggerLib.log("mm.retry", text(serverMsgId), text(payload), retry);
    }

    @Implementation
    protected static int logMMMsgProcessThreadsPayload(byte[] payload, int timeTakenMs) {
        return ClientLoggerLib.log("mm.processThreads", text(payload), timeTakenMs);
    }

    @Implementation
    protected static int logMMMsgGetChanges(byte[] payload, double turnaround) {
        return ClientLoggerLib.log("mm.getChanges", text(payload), turnaround);
    }

    @Implementation
    protected static int addLocationAndMotion(double latitude, double longitude, double accuracy, String rowRecord) {
        return ClientLoggerLib.log("locationAndMotion", latitude, longitude, accuracy, rowRecord);
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
