/*
 * Routes the app's logging and analytics calls to one ClientLoggingWrapper, which the constructor
 * creates and initCL configures with the app name, version, hardware id, log directory, both
 * locales and an analytics listener. initCL also sets the isInitialized flag. Most public methods
 * return early, or return an empty string, until that flag is set, so events raised before
 * initialization are dropped, not queued. A few methods (isDebugBuild, addNativeLogEvent,
 * isDetailedLogsEnabled and the logMMMsg group) skip that check and reach the wrapper at any time.
 * Account identity reaches both the wrapper and the crash handler through setupAccount,
 * setUserData and clearUserData.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import com.dortevik.android.asl.analytics.ClientLoggerListener;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.DialplanModel;
import com.dortevik.android.asl.models.DidsWithStatus;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.CrashHandler;
import com.dortevik.android.asl.utils.ICrashHandler;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.ClientLoggingWrapper;
import com.dortevik.jcc.types.CLDeviceSettings;
import com.dortevik.jcc.types.CLTypes;

import java.io.File;
import java.util.Locale;

class LoggerManager extends AbsManager implements ILoggerManager {
    /**
     * Created in the constructor, so the unguarded methods can call it even before initCL has
     * configured it.
     */
    private ClientLoggingWrapper mWrapper;
    /**
     * Set to true only by initCL; setWrapper leaves it unchanged, so a replaced wrapper inherits
     * whatever state this flag already has.
     */
    private boolean isInitialized = false;
    /**
     * Built in initCL and handed to the wrapper as its listener; stopGALogging stops this same
     * instance.
     */
    private ClientLoggerListener mGoogleAnalyticsListener;
    /**
     * Null until initCL or setCrashHandler assigns it; it receives the user id and phone alongside
     * the wrapper.
     */
    private ICrashHandler mCrashHandler = null;

    LoggerManager(Context context) {
        super(context);
        mWrapper = new ClientLoggingWrapper(context);
    }

    /**
     * crashHandler must be non-null because start is called on it. The wrapper is configured
     * first, then the flag is set, then the crash handler is stored and started.
     */
    @Override
    public void initCL(ICrashHandler crashHandler) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        String appName = getAppNameFromConfig(serviceManager.getConfig());
        String version = SystemUtils.getVersion(getContext(), true);
        String logDirectory = SystemUtils.getExternalAppDirectoryPath(getContext());
        // When the app-specific external directory path comes back empty, logs go to the root of
        // external storage instead.
        if (logDirectory.isEmpty()){
            logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        mGoogleAnalyticsListener = new ClientLoggerListener(getContext());
        // The app locale comes from the localization manager and the system locale from
        // Locale.getDefault, so the two can differ when the user has picked an in-app language.
        ILocalizationManager localizationManager = (ILocalizationManager) serviceManager.getManager("localization");
        mWrapper.initCLConfig(appName, version, getHardwareId(), logDirectory,
                SystemUtils.convertLocaleToString(localizationManager.getCurrentLocale()),
                SystemUtils.convertLocaleToString(Locale.getDefault()),
                mGoogleAnalyticsListener);
        // Set only after initCLConfig returns, so no guarded method reaches the wrapper before it
        // has been configured.
        isInitialized = true;
        mCrashHandler = crashHandler;
        mCrashHandler.start(getContext());
    }

    /**
     * Package-visible so the value passed to initCLConfig comes from one place.
     */
    String getHardwareId() {
        return SystemUtils.getHardwareId(mContext);
    }

    @Override
    public void setupAccount(AccountModel accModel) {
        // A null account is ignored silently; user data is left as it was.
        if (accModel == null) {
            return;
        }
        ILocalizationManager lm = (ILocalizationManager) ServiceManager.getInstance()
                .getManager("localization");
        DialplanModel dialplanModel = lm.getCurrentDialplan();
        // The login is the user id and the extension is the phone. When no dialplan is current,
        // "US" is sent as the dialplan name.
        setUserData(accModel.getLogin(), accModel.getExtension(), accModel.getCustomerPk(),
                dialplanModel == null ? "US" : dialplanModel.getName());
    }

    private String getAppNameFromConfig(ServiceManager.ServiceConfig serviceConfig) {
        // Any config other than MOBILE, including null, yields "Office".
        return (serviceConfig == ServiceManager.ServiceConfig.MOBILE ? "Home" : "Office");
    }

    @Override
    public void clearUserData() {
        if (!isInitialized()) return;
        // Pending records are flushed before the user data is cleared, so records already logged
        // keep the old identity.
        mWrapper.flushAndClearUserData();
        // Empty strings, not null, blank the crash reports' user id and phone.
        mCrashHandler.setUserId("","");
    }

    @Override
    public void setUserData(String userId, String userPhone, String realm, String dialplan) {
        if (!isInitialized()) return;
        // The wrapper gets userId in the formatter's COUNTRY format, while the crash handler gets
        // the raw userId.
        String formattedUserId = PhoneNumberFormatter.getNumberInFormat(userId, AbsPhoneNumberFormatter.NumberFormat.COUNTRY);
        mWrapper.setUserData(formattedUserId, userPhone, realm, dialplan);
        mCrashHandler.setUserId(userId, userPhone);
    }

    @Override
    public void setLoggingFileEnabled(boolean b) {
        if (!isInitialized()) return;
        mWrapper.setLoggingFileEnabled(b);
    }

    @Override
    public void setUploadDisabled(boolean b) {
        if (!isInitialized()) return;
        mWrapper.setUploadDisabled(b);
    }

    @Override
    public void uploadLogs() {
        // The call manager is looked up before the initialization check. Upload runs only when
        // initialized and no call is active, so logs are never sent during an active call.
        ICallManager cm = (ICallManager) ServiceManager.getInstance().getManager("call");
        if (isInitialized() && !cm.isActiveOomaCall()) {
            mWrapper.uploadAllCLRecords();
        }
    }

    @Override
    public void clearLogFile() {
        if (!isInitialized()) return;
        mWrapper.clearCLLogFile();
    }

    @Override
    public void clearLogFileAsync() {
        if (!isInitialized()) return;
        mWrapper.clearLogFileAsync();
    }

    @Override
    public void setLogLevel(int level) {
        if (!isInitialized()) return;
        mWrapper.setLogLevel(level);
    }

    @Override
    public void setAppLocale(String locale) {
        if (!isInitialized()) return;
        mWrapper.setAppLocale(locale);
    }

    @Override
    public void setSysLocale(String locale) {
        if (!isInitialized()) return;
        mWrapper.setSysLocale(locale);
    }

    @Override
    public void addCallLocationAndMotion(double speed, double altitude, double timestamp, String coordinates) {
        if (!isInitialized()) return;
        mWrapper.addCallLocationAndMotion(speed, altitude, timestamp, coordinates);
    }

    /**
     * Intentionally a no-op, so callers can invoke it without any effect.
     */
    @Override
    public void logCallNoRtpOrRtcp(boolean isIncoming, boolean isSdesYes, String callID) {
        //not implemented
    }

    @Override
    public String getLastRecords(int count) {
        // An empty string stands for "no records" when uninitialized, so callers never receive
        // null from this path.
        if (!isInitialized()) return "";
        return mWrapper.getLastRecords(count);
    }

    @Override
    public String getVersion() {
        if (!isInitialized()) return "";
        return mWrapper.getVersion();
    }

    @Override
    public boolean isDebugBuild() {
        // Not guarded; it answers from the wrapper even before initCL.
        return mWrapper.isDebugBuild();
    }

    @Override
    public void stopGALogging() {
        if (!isInitialized()) return;
        // Stops only the analytics listener; records still go to the wrapper afterwards.
        this.mGoogleAnalyticsListener.stop();
    }

    @Override
    public void logCSLEventSystemStart() {
        if (!isInitialized()) return;
        // The start event carries the installed package file size from getAppSize, which is 0 when
        // the package lookup fails.
        mWrapper.logAppStart(getAppSize());
    }

    @Override
    public void logCSLEventSystemBackground() {
        if (!isInitialized()) return;
        mWrapper.logAppBackground();
    }

    @Override
    public void logCSLEventSystemForeground() {
        if (!isInitialized()) return;
        mWrapper.logAppForeground();
    }

    @Override
    public void logCSLEventSystemInactive() {
        if (!isInitialized()) return;
        mWrapper.logAppInactive();
    }

    @Override
    public void logCSLEventSystemActive() {
        if (!isInitialized()) return;
        mWrapper.logAppActive();
    }

    @Override
    public void logCSLEventSystemLowMemory() {
        if (!isInitialized()) return;
        mWrapper.logAppMemory();
    }

    @Override
    public void logCSLEventSystemRemoteNotification(String loc_key, String loc_args, String message) {
        if (!isInitialized()) return;
        mWrapper.logRemoteNotification(loc_key, loc_args, message);
    }

    @Override
    public void logCSLEventSystemLocalNotification(String message) {
        if (!isInitialized()) return;
        mWrapper.logLocalNotification(message);
    }

    @Override
    public void logCSLEventSystemCrash(CrashHandler.CrashData crashData, boolean isNative) {
        if (!isInitialized()) return;
        // The crash record is unpacked into id, name, reason and date. isNative separates native
        // crashes from Java ones.
        mWrapper.logAppCrash(crashData.id, crashData.name, crashData.reason, crashData.date, isNative);
    }

    @Override
    public void logCSLEventSystemNetworkChanged() {
        if (!isInitialized()) return;
        mWrapper.logNetChange();
    }

    @Override
    public void logCSLEventSystemAudioIntStart() {
        if (!isInitialized()) return;
        mWrapper.logAudioIntStart();
    }

    @Override
    public void logCSLEventSystemAudioIntStop() {
        if (!isInitialized()) return;
        mWrapper.logAudioIntStop();
    }

    @Override
    public void logCSLEventSystemStop() {
        if (!isInitialized()) return;
        mWrapper.logAppTerminated();
    }

    @Override
    public void logCSLEventSystemAppSize() {
        if (!isInitialized()) return;
        mWrapper.logAppSize(getAppSize());
    }

    @Override
    public void logAppDeviceSettingsChanged(CLDeviceSettings cldeviceSettings) {
        if (!isInitialized()) return;
        mWrapper.logAppDeviceSettingsChanged(cldeviceSettings);
    }

    @Override
    public void logCircuitSwitchEnabled() {
        if (!isInitialized()) return;
        mWrapper.logCircuitSwitchEnabled();
    }
    @Override
    public void logCircuitSwitchDisabled() {
        if (!isInitialized()) return;
        mWrapper.logCircuitSwitchDisabled();
    }

    @Override
    public void logPowerSaveModeIfEnabled() {
        if (!isInitialized()) return;

        // A missing PowerManager is treated as power save being off, so no warning is logged.
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        boolean isPowerSaveMode = false;
        if (pm != null) {
            isPowerSaveMode = pm.isPowerSaveMode();
        }
        ASLog.d("logPowerSaveModeIfEnabled, power save mode is " + isPowerSaveMode);
        if (isPowerSaveMode) {
            // The warning goes through logCSLEventRuntimeWarning, which checks initialization
            // again before reaching the wrapper.
            logCSLEventRuntimeWarning("Power save is enabled, some functions may not work properly");
        }
    }

    @Override
    public void logDataSaverModeIfApplicable() {
        if (!isInitialized()) return;
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        String dataSaverNotificationText = null;
        // Data Saver is examined only on a metered active network. On unmetered networks, or when
        // the service is missing, the text stays null and only a debug line is written.
        if (cm != null && cm.isActiveNetworkMetered()) {
            int restrictBackgroundStatus = cm.getRestrictBackgroundStatus();
            // A status that matches none of the three cases leaves the text null, so no warning is
            // logged.
            switch (restrictBackgroundStatus) {
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED:
                    dataSaverNotificationText = "Data Saver is disabled.";
                    break;
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
                    dataSaverNotificationText = "The user has enabled Data Saver.";
                    break;
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED:
                    dataSaverNotificationText = "The user has enabled Data Saver but the app is whitelisted.";
                    break;
            }
        } else {
            ASLog.d("The device is not on a metered network. Use data as required to perform syncs, downloads, and updates.");
        }
        // TextUtils.isEmpty is true for null as well as "", which covers both the unmetered path
        // and an unrecognised status.
        if (!TextUtils.isEmpty(dataSaverNotificationText)) {
            ASLog.d("logDataSaverModeIfApplicable. " + dataSaverNotificationText);
            logCSLEventRuntimeWarning(dataSaverNotificationText);
        }
    }

    @Override
    public void logCSLEventUIView(CLTypes.OomaScreen screen) {
        if (!isInitialized()) return;
        mWrapper.logCLUIView(screen);
    }

    @Override
    public void logCSLEventUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action) {
        if (!isInitialized()) return;
        // This overload always sends the no-label constant.
        mWrapper.logCLUIEvent(category, action, CLTypes.GaLabel.EVENT_USER_NO_LABEL);
    }

    @Override
    public void logCSLEventUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action, CLTypes.GaLabel label) {
        if (!isInitialized()) return;
        // A null label is replaced with the no-label constant. The four-argument overload passes
        // its label through unchanged.
        if (label == null) label = CLTypes.GaLabel.EVENT_USER_NO_LABEL;
        mWrapper.logCLUIEvent(category, action, label);
    }

    @Override
    public void logCSLEventUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action, CLTypes.GaLabel label, long value) {
        if (!isInitialized()) return;
        mWrapper.logCLUIEvent(category, action, label, value);
    }

    @Override
    public void logCSLEventUIAlert(String title, String message) {
        if (!isInitialized()) return;
        mWrapper.logCLUIAlert(title, message);
    }

    @Override
    public void logCSLEventUIAlert(int titleResId, int messageResId) {
        if (!isInitialized()) return;

        // The texts are resolved in the US locale, so logged alerts read the same whatever
        // language the UI uses.
        String title = SystemUtils.getStringUsLocale(getContext(), titleResId);
        String message = SystemUtils.getStringUsLocale(getContext(), messageResId);
        // Delegates to the String overload, which repeats the initialization check.
        logCSLEventUIAlert(title, message);
    }

    @Override
    public void logReportedIssue(CLTypes.IssueCategory category, String description) {
        if (!isInitialized()) return;
        mWrapper.logLClogReportedIssue(category, description);
    }

    @Override
    public void logCSLEventRuntimeWebRequest(String target, String url, String request, String httpmethod, long dateBeforeRequestTimestamp) {
        if (!isInitialized()) return;
        mWrapper.logWebRequest(target, url, request, httpmethod, dateBeforeRequestTimestamp);
    }

    @Override
    public void logCSLEventRuntimeWebResponse(String target, String url, String response, long dateAfterRequestTimestamp) {
        if (!isInitialized()) return;
        mWrapper.logWebResponse(target, url, response, dateAfterRequestTimestamp);
    }

    @Override
    public void logCSLEventRuntimeWarning(String text) {
        if (!isInitialized()) return;
        mWrapper.logWarning(text);
    }

    @Override
    public void logCSLEventRuntimeLoginStart() {
        if (!isInitialized()) return;
        mWrapper.logLoginStart();
    }

    @Override
    public void logCSLEventRuntimeLoginResult(String result) {
        if (!isInitialized()) return;
        mWrapper.logLoginResult(result);
    }

    @Override
    public void logCSLEventRuntimeBatteryLevel(String level) {
        if (!isInitialized()) return;
        mWrapper.logBatteryLevel(level);
    }

    @Override
    public void logCSLEventRuntimeError(String error) {
        if (!isInitialized()) return;
        mWrapper.logSysRuntimeError(error);
    }

    @Override
    public void logCSLEventRuntimeFiveUnsuccessfulLoginAttempts() {
        if (!isInitialized()) return;
        mWrapper.logFiveLoginAttempts();
    }

    @Override
    public void logCallUserRating(int rating, String comment) {
        if (!isInitialized()) return;
        mWrapper.logCallUserRating(rating, comment);
    }

    @Override
    public void logCSLEventCallUserCallQuality(boolean isInbound, boolean isVideo, boolean isSDES, int mos, int jitter, int packetsLoss, int latency, int jitterSpikes, int callSetupTime, int duration, String callId, String comment) {
        if (!isInitialized()) return;
        mWrapper.logCallUserQuality(isInbound, isVideo, isSDES, mos, jitter, packetsLoss, latency, jitterSpikes, callSetupTime, duration, callId, comment);
    }

    @Override
    public void logCellularCallStart(String number, CLTypes.NetworkStatus networkStatus, String providerName) {
        if (!isInitialized()) return;
        mWrapper.logCellularCallStart(number, networkStatus, providerName);
    }

    @Override
    public void logMessage(CLTypes.LogLevel logLevel, String message) {
        if (!isInitialized()) return;
        mWrapper.logDebugMsg(logLevel, message);
    }

    @Override
    public void logMessagingStatus(boolean isMessagingEnabled) {
        // Builds a fixed sentence logged at mandatory level, e.g. true gives "Messaging feature is
        // enabled". It has no guard of its own and relies on logMessage's check.
        String result = "disabled";
        if (isMessagingEnabled) {
            result = "enabled";
        }
        logMessage(CLTypes.LogLevel.LOG_LEVEL_MANDATORY, "Messaging feature is " + result);
    }

    @Override
    public void addNativeLogEvent(long logEvent) {
        // Not guarded; the native event handle is passed straight to the wrapper.
        mWrapper.logCustomJson(logEvent);
    }

    @Override
    public boolean isDetailedLogsEnabled() {
        return mWrapper.isDetailedLogs();
    }

    @Override
    public void logMMMsgRetry(String id, String objectType, int retryCount) {
        mWrapper.logMMMsgRetry(id, objectType, retryCount);
    }

    @Override
    public void logMMMsgConfiguration(DidsWithStatus.DidStatus status) {
        // The enum constant's name() string is what gets logged, so renaming a constant changes
        // the logged value.
        mWrapper.logMMMsgConfiguration(status.name());
    }

    @Override
    public void logMMMsgGetChanges(String id, long timestamp) {
        mWrapper.logMMMsgGetChanges(id, timestamp);
    }

    @Override
    public void logMMMsgProcessThreadsPayload(String id, int chunks) {
        mWrapper.logMMMsgProcessThreadsPayload(id, chunks);
    }

    /**
     * Swaps the wrapper without calling initCLConfig or touching isInitialized.
     */
    protected void setWrapper(ClientLoggingWrapper clientLoggingWrapper) {
        mWrapper = clientLoggingWrapper;
    }

    /**
     * Replaces the crash handler without calling start on it.
     */
    protected void setCrashHandler(ICrashHandler crashHandler) {
        mCrashHandler = crashHandler;
    }

    /**
     * Always reports false; nothing is torn down here.
     */
    @Override
    boolean release() {
        return false;
    }

    boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Returns the byte length of the installed package file found through publicSourceDir, for a
     * fixed package name. If that name is not installed, it logs an error and returns 0.
     * File.length also gives 0 when the path does not exist.
     */
    long getAppSize() {
        long size = 0;
        try {
            ApplicationInfo ai = getContext().getPackageManager().getApplicationInfo("com.dortevik.mobile2", 0);
            File appFile = new File(ai.publicSourceDir);
            size = appFile.length();
        } catch (PackageManager.NameNotFoundException e) {
            ASLog.e("Could not obtain app size", e);
        }
        return size;
    }
}
