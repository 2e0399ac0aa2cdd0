/*
 * Bridges the app to the native client logger: initCLConfig builds a CLConfig from device and app
 * data and starts the library, handing this object over as its uploader. The library then asks
 * isUploadAllowed before sending records and reports back through onUploaded, which updates the
 * last-upload time and forced flag kept in SharedLibUtils. The other methods forward app events to
 * JniCLWrapper, adding values read from Android services such as memory, battery and network
 * state, and converting sizes to megabytes or text to UTF-8 bytes where the library needs them.
 */
package com.dortevik.jcc;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.dortevik.jcc.types.CLConfig;
import com.dortevik.jcc.types.CLDeviceSettings;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.jcc.uploader.UploaderListener;
import com.dortevik.jcc.utils.CLLog;
import com.dortevik.jcc.utils.SharedLibUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Java face of the client logger library (JniCLWrapper): turns the app's log calls into the
 * library's events and decides, as its uploader, when the kept records may be sent.
 */
public class ClientLoggingWrapper implements UploaderListener {
    private static final String LOG_FILE_NAME = "cl_log.txt";
    private static final String DB_FILE_NAME = "cl_records.db";
    /**
     * A double, so sizes divide into fractional megabytes, e.g. an app size of 1572864 bytes
     * becomes 1.5.
     */
    private static final double MB = 1024 * 1024;

    /**
     * The application context is kept, so this long-lived object does not hold on to an Activity.
     */
    private final Context mContext;
    /**
     * Volatile so a change made through setUploadDisabled on one thread is seen by isUploadAllowed
     * on another.
     */
    private volatile boolean mUploadDisabled;
    /**
     * IP address recorded at the last logNetChange; empty before the first call, so the first
     * change reports an empty previous address.
     */
    private String mNetInfo = "";

    public ClientLoggingWrapper(Context context) {
        mContext = context.getApplicationContext();
    }

    public void initCLConfig(String appName, String version, String hardwareId, String logDirectory,
                             String appLocale, String sysLocale, IClientLoggerListener listener) {
        CLConfig config = new CLConfig();
        config.setDevId(hardwareId);
        config.setOsName("Android");
        config.setHwInfo(Build.MODEL);
        config.setOsVersion(Build.VERSION.RELEASE);
        config.setAppVersion(version);
        config.setAppName(appName);
        config.setDevManufacturer(Build.MANUFACTURER);
        config.setLogFilePath(new File(logDirectory, LOG_FILE_NAME).getAbsolutePath());
        // The library starts at the mandatory level; setLogLevel can change it afterwards.
        config.setLogLevel(CLTypes.LogLevel.LOG_LEVEL_MANDATORY.getValue());
        config.setLocalIp(SharedLibUtils.getIPAddress());
        config.setDbFilePath(mContext.getDatabasePath(DB_FILE_NAME).getAbsolutePath());
        config.setClFolderPath(logDirectory);
        config.setAppLocale(appLocale);
        config.setSysLocale(sysLocale);
        // Passing this makes the library call back isUploadAllowed and onUploaded; the result code
        // is logged and the database check below runs whatever it is.
        int result = JniCLWrapper.initCL(config, this, listener);
        CLLog.d("initCL: " + result);
        JniCLWrapper.checkDbSizeAndCleanUpIfNeeded();
    }

    // --- uploader

    @Override
    public boolean isUploadAllowed() {
        // All three must hold: uploads not disabled, a network reachable, and either a forced
        // upload pending or the upload timeout due, e.g. right after uploadAllCLRecords the forced
        // flag lets records go before the timeout.
        return !mUploadDisabled
                && SharedLibUtils.getNetworkStatus(mContext) != CLTypes.NetworkStatus.NOT_REACHABLE
                && (SharedLibUtils.isForcefully(mContext) || SharedLibUtils.needToUploadLogsByTimeout(mContext));
    }

    @Override
    public void onUploaded(boolean success) {
        CLLog.d("CL records uploaded: " + success);
        // The last upload time moves only on success, so after a failure the timeout stays due and
        // the next check can retry.
        if (success) {
            SharedLibUtils.setLastUploadTime(mContext);
        }
        // Cleared on failure too, so a failed forced upload falls back to the timeout rule instead
        // of staying forced.
        SharedLibUtils.setForcefully(mContext, false);
        // The outcome is logged as an event before uploaded tells the library the result.
        JniCLWrapper.logCLUploadingResult(success, success ? "" : "upload failed");
        JniCLWrapper.uploaded(success);
    }

    public void setUploadDisabled(boolean disabled) {
        mUploadDisabled = disabled;
    }

    public void uploadAllCLRecords() {
        // Set before the upload starts, so isUploadAllowed's forced branch already holds when the
        // library asks.
        SharedLibUtils.setForcefully(mContext, true);
        JniCLWrapper.logCLUploadingStart();
        JniCLWrapper.uploadAllRecords();
    }

    // --- control

    public void setUserData(String login, String ext, String customerPk, String dialPlan) {
        JniCLWrapper.setUserData(login, ext, customerPk, dialPlan);
    }

    public void flushAndClearUserData() {
        JniCLWrapper.flushAndClearUserData();
    }

    public void setLoggingFileEnabled(boolean enabled) {
        JniCLWrapper.setFileLoggingEnabled(enabled);
    }

    public void clearCLLogFile() {
        JniCLWrapper.clearLogFile();
    }

    public void clearLogFileAsync() {
        // Each call starts a new thread, with no ordering against other clears or log writes.
        new Thread(JniCLWrapper::clearLogFile, "cl-clear-log").start();
    }

    public void setLogLevel(int level) {
        JniCLWrapper.setLogLevel(level);
    }

    public void setAppLocale(String locale) {
        JniCLWrapper.setAppLocale(locale);
    }

    public void setSysLocale(String locale) {
        JniCLWrapper.setSysLocale(locale);
    }

    public String getLastRecords(int count) {
        return JniCLWrapper.getLastRecords(count);
    }

    public String getVersion() {
        return JniCLWrapper.getVersion();
    }

    public boolean isDebugBuild() {
        return JniCLWrapper.isDebugBuild();
    }

    public boolean isDetailedLogs() {
        return JniCLWrapper.isDetailedLogs();
    }

    public void logDebugMsg(CLTypes.LogLevel level, String message) {
        JniCLWrapper.logDebugMsg(level.getValue(), message);
    }

    public void logCustomJson(long eventId) {
        JniCLWrapper.logCustomEvent(eventId);
    }

    public void addCallLocationAndMotion(double speed, double altitude, double timestamp, String coordinates) {
        JniCLWrapper.addLocationAndMotion(speed, altitude, timestamp, coordinates);
    }

    // --- system events

    public void logAppStart(long appSize) {
        // Available memory goes in raw bytes here, while the app size below is converted to
        // megabytes.
        JniCLWrapper.logAppStart(SharedLibUtils.getNetworkStatus(mContext), SharedLibUtils.getIPAddress(),
                getMemoryInfo().availMem);
        JniCLWrapper.logSystemAppSize(appSize / MB);
    }

    public void logAppBackground() {
        JniCLWrapper.logSystemBackground();
    }

    public void logAppForeground() {
        JniCLWrapper.logSystemForeground();
    }

    public void logAppInactive() {
        JniCLWrapper.logSystemInactive();
    }

    public void logAppActive() {
        JniCLWrapper.logSystemActive();
    }

    public void logAppTerminated() {
        JniCLWrapper.logSystemAppTerminated();
    }

    public void logAppMemory() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        // Guards a zero total, which getMemoryInfo leaves when no ActivityManager was found; e.g.
        // 1 GB free of 4 GB gives 25.0.
        double percentage = info.totalMem > 0 ? 100.0 * info.availMem / info.totalMem : 0;
        JniCLWrapper.logSystemLowMemory(info.availMem / MB, percentage);
    }

    public void logAppSize(long appSize) {
        JniCLWrapper.logSystemAppSize(appSize / MB);
    }

    public void logAppCrash(String id, String name, String reason, double date, boolean isNative) {
        // The library takes the name before the id; available memory is sent in megabytes.
        JniCLWrapper.logSystemCrash(name, id, reason, getMemoryInfo().availMem / MB, isNative);
    }

    public void logRemoteNotification(String locKey, String locArgs, String message) {
        JniCLWrapper.logSystemRemoteNotification(locKey, locArgs, message);
    }

    public void logLocalNotification(String message) {
        JniCLWrapper.logSystemLocalNotification(message);
    }

    public void logNetChange() {
        // The previous status comes from SharedLibUtils, while the previous address comes from
        // this object's own field, which is then replaced with the current address.
        CLTypes.NetworkStatus previous = SharedLibUtils.getOldNetworkStatus(mContext);
        String previousInfo = mNetInfo;
        mNetInfo = SharedLibUtils.getIPAddress();
        JniCLWrapper.logSystemNetChange(SharedLibUtils.getNetworkStatus(mContext), previous, mNetInfo, previousInfo);
    }

    public void logAudioIntStart() {
        JniCLWrapper.logSystemAudioIntStart();
    }

    public void logAudioIntStop() {
        JniCLWrapper.logSystemAudioIntStop();
    }

    public void logAppDeviceSettingsChanged(CLDeviceSettings settings) {
        JniCLWrapper.logSystemDeviceSettingsChanged(settings);
    }

    public void logCircuitSwitchEnabled() {
        logDebugMsg(CLTypes.LogLevel.LOG_LEVEL_MANDATORY, "Circuit switch enabled");
    }

    public void logCircuitSwitchDisabled() {
        logDebugMsg(CLTypes.LogLevel.LOG_LEVEL_MANDATORY, "Circuit switch disabled");
    }

    // --- UI events

    public void logCLUIView(CLTypes.OomaScreen screen) {
        JniCLWrapper.logUIView(screen.getValue());
    }

    public void logCLUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action, CLTypes.GaLabel label) {
        JniCLWrapper.logUIEvent(category.getValue(), action.getValue(), label.getValue());
    }

    public void logCLUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action, CLTypes.GaLabel label, long value) {
        // A null label is sent as EVENT_USER_NO_LABEL.
        int labelValue = label == null ? CLTypes.GaLabel.EVENT_USER_NO_LABEL.getValue() : label.getValue();
        JniCLWrapper.logUIEventWithValue(category.getValue(), action.getValue(), labelValue, value);
    }

    public void logCLUIAlert(String title, String message) {
        JniCLWrapper.logUIAlert(title, message);
    }

    public void logLClogReportedIssue(CLTypes.IssueCategory category, String description) {
        JniCLWrapper.logReportedIssue(category.getValue(), description);
    }

    // --- runtime events

    public void logWebRequest(String target, String url, String request, String httpMethod, long timestamp) {
        // Arguments are passed in the library's order: url, method, request body, then target.
        JniCLWrapper.logRuntimeWebRequest(url, httpMethod, request, target, timestamp);
    }

    public void logWebResponse(String target, String url, String response, long timestamp) {
        JniCLWrapper.logRuntimeWebResponse(url, target, response, timestamp);
    }

    public void logWarning(String text) {
        JniCLWrapper.logRuntimeWarning(text);
    }

    public void logSysRuntimeError(String error) {
        JniCLWrapper.logRuntimeError(error);
    }

    public void logLoginStart() {
        JniCLWrapper.logRuntimeLoginStart();
    }

    public void logLoginResult(String result) {
        JniCLWrapper.logRuntimeLoginResult(result);
    }

    public void logFiveLoginAttempts() {
        JniCLWrapper.logRuntimeFiveLoginAttempts();
    }

    public void logBatteryLevel(String event) {
        BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        // With no BatteryManager the device is reported as not charging.
        boolean charging = batteryManager != null && batteryManager.isCharging();
        JniCLWrapper.logRuntimeBatteryLevel(SharedLibUtils.getBatteryLevel(mContext), charging, event);
    }

    // --- calls

    public void logCallUserRating(int rating, String comment) {
        JniCLWrapper.logVoIPCallUserRating(rating, comment);
    }

    public void logCallUserQuality(boolean isInbound, boolean isVideo, boolean isSDES, int mos, int jitter,
                                   int packetsLoss, int latency, int jitterSpikes, int callSetupTime,
                                   int duration, String callId, String comment) {
        // Passed in the library's order, which differs from this method's: latency moves ahead of
        // packetsLoss, and jitter goes after jitterSpikes.
        JniCLWrapper.logVoIPCallUserQuality(isInbound, isVideo, isSDES, mos, latency, packetsLoss, jitterSpikes,
                jitter, callSetupTime, duration, callId, comment);
    }

    public void logCellularCallStart(String number, CLTypes.NetworkStatus networkStatus, String providerName) {
        JniCLWrapper.logCellularCallStart(number, networkStatus, providerName);
    }

    // --- messaging

    public void logMMMsgConfiguration(String status) {
        JniCLWrapper.logMMMsgConfiguration(bytes(status));
    }

    public void logMMMsgRetry(String id, String objectType, int retryCount) {
        JniCLWrapper.logMMMsgRetry(bytes(id), bytes(objectType), retryCount);
    }

    public void logMMMsgGetChanges(String id, long timestamp) {
        JniCLWrapper.logMMMsgGetChanges(bytes(id), timestamp);
    }

    public void logMMMsgProcessThreadsPayload(String id, int chunks) {
        JniCLWrapper.logMMMsgProcessThreadsPayload(bytes(id), chunks);
    }

    private static byte[] bytes(String text) {
        // Null becomes an empty array, so the library never receives null text.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the returned info keeps its zero defaults, which callers send
        // as zero memory.
        if (activityManager != null) {
            activityManager.getMemoryInfo(info);
        }
        return info;
    }
}
