/*
 * Replaces every logging, analytics and log-file operation of LoggerManager with a no-op, so code
 * that obtains this logger can call any method without effect. Each getter returns a fixed value:
 * null for the version and the last records, false for detailed logs. The setters keep no state,
 * so no later getter reflects an earlier setter call.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.DidsWithStatus;
import com.dortevik.android.asl.utils.CrashHandler;
import com.dortevik.android.asl.utils.ICrashHandler;
import com.dortevik.jcc.types.CLDeviceSettings;
import com.dortevik.jcc.types.CLTypes;

/**
 * Extends LoggerManager, so its constructor and any members not overridden here still come from
 * the parent class.
 */
class EmptyLoggerManager extends LoggerManager implements ILoggerManager {

    EmptyLoggerManager(Context context) {
        // The parent constructor still runs with the context, so whatever it sets up is not
        // skipped.
        super(context);
    }
    /**
     * The crash handler is neither registered nor kept.
     */
    @Override
    public void initCL(ICrashHandler crashHandler) {
    }

	@Override
	public String getVersion() {
		// Null rather than an empty string; callers that build text from it must handle null.
		return null;
	}

	@Override
	public void setSysLocale(String sysLocale) {
	}

	@Override
	public void setAppLocale(String appLocale) {
	}

	@Override
	public String getLastRecords(int linesNumber) {
		// Null for any linesNumber, including 0.
		return null;
	}

	@Override
	public void setLoggingFileEnabled(boolean enabled) {
	}

	@Override
	public void setLogLevel(int level) {
	}

	@Override
	public void setUploadDisabled(boolean uploadDisabled) {
	}

	@Override
	public void setUserData(String type, String userId, String userName,
                            String phoneNumber) {
	}

	@Override
	public boolean isDetailedLogsEnabled() {
		// Always false, whatever setLogLevel or setLoggingFileEnabled received.
		return false;
	}

	@Override
	public void clearUserData() {
	}

    @Override
    public void setupAccount(AccountModel accountModel) {
    }

	@Override
	public void logMessage(CLTypes.LogLevel logLevel, String message) {
	}

	/**
	 * No logs are sent and no file is touched, here or in the two clear methods below.
	 */
	@Override
	public void uploadLogs() {
	}

	@Override
	public void clearLogFile() {
	}

	/**
	 * Nothing is scheduled, so there is no background work to wait for or cancel.
	 */
	@Override
	public void clearLogFileAsync() {
	}

	@Override
	public void addCallLocationAndMotion(double latitude, double longitude,
			double accuracy, String callID) {
	}

	@Override
	public void logCallNoRtpOrRtcp(boolean noRtp, boolean noRtcp, String callID) {
	}

	@Override
	public void addNativeLogEvent(long callID) {
	}

	@Override
	public void logCellularCallStart(String type, CLTypes.NetworkStatus networkStatus,
			String callID) {
	}

    @Override
    public void logDataSaverModeIfApplicable() {

    }

    @Override
    public void logPowerSaveModeIfEnabled() {

    }

	@Override
	public void logAppDeviceSettingsChanged(CLDeviceSettings deviceSettings) {
	}

	@Override
	public void logCallUserRating(int rating, String ratingType) {
	}

    @Override
    public void logMessagingStatus(boolean enabled) {

    }

    @Override
	public void logReportedIssue(CLTypes.IssueCategory issueCategory, String description) {
	}

	@Override
	public void logCSLEventUIView(CLTypes.OomaScreen screen) {
	}

	@Override
	public void logCSLEventUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action) {
	}

	@Override
	public void logCSLEventUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action,
			CLTypes.GaLabel label) {
	}

	/**
	 * When ServiceManager hands out this logger for "logger", the contacts upload job's success
	 * event, sent through this overload, is dropped along with its count.
	 */
	@Override
	public void logCSLEventUIEvent(CLTypes.GaCategory category, CLTypes.GaAction action,
			CLTypes.GaLabel label, long value) {
	}

	@Override
	public void logCSLEventUIAlert(String name, String message) {
	}

	@Override
	public void logCSLEventUIAlert(int title, int message) {
	}

	@Override
	public void logCSLEventCallUserCallQuality(boolean incoming,
			boolean sipAsl, boolean isOutbandDTMF, int start, int success,
			int localFailure, int remoteFailure, int dropped,
			int JCC_local_ended, int JCC_remote_ended, String gw, String bridge) {
	}

	@Override
	public void logCSLEventRuntimeError(String error) {
	}

	@Override
	public void logCSLEventRuntimeWarning(String warning) {
	}

	@Override
	public void logCSLEventRuntimeBatteryLevel(String batteryLevel) {
	}

	@Override
	public void logCSLEventRuntimeFiveUnsuccessfulLoginAttempts() {
	}

	@Override
	public void logCSLEventRuntimeLoginStart() {
	}

	@Override
	public void logCSLEventRuntimeLoginResult(String loginResult) {
	}

	/**
	 * URL, headers, body and token are discarded, not recorded.
	 */
	@Override
	public void logCSLEventRuntimeWebRequest(String httpMethod, String url,
			String headers, String body, long sessionToken) {
	}

	@Override
	public void logCSLEventRuntimeWebResponse(String url, String headers,
			String body, long callDuration) {
	}

	@Override
	public void logCSLEventSystemActive() {
	}

	@Override
	public void logCSLEventSystemAppSize() {
	}

	@Override
	public void logCSLEventSystemAudioIntStart() {
	}

	@Override
	public void logCSLEventSystemAudioIntStop() {
	}

	@Override
	public void logCSLEventSystemBackground() {
	}

	@Override
	public void logCSLEventSystemInactive() {
	}

	@Override
	public void logCSLEventSystemLowMemory() {
	}

	@Override
	public void logCSLEventSystemNetworkChanged() {
	}

	@Override
	public void logCSLEventSystemStart() {
	}

	@Override
	public void logCSLEventSystemStop() {
	}

	@Override
	public void logCSLEventSystemForeground() {
	}

	@Override
	public void logCSLEventSystemLocalNotification(String alert) {
	}

	@Override
	public void logCSLEventSystemRemoteNotification(String alert, String badge,
			String sound) {
	}

	@Override
	public void logMMMsgGetChanges(String params, long duration) {
    }

    /**
     * Crash data is discarded, including the crashedLastRun flag.
     */
    @Override
    public void logCSLEventSystemCrash(CrashHandler.CrashData crashData, boolean crashedLastRun) {
    }

    @Override
    public void stopGALogging() {
    }

    @Override
    public void logMMMsgProcessThreadsPayload(String payloadType,
                                              int payloadLength) {
    }

    @Override
    public void logMMMsgRetry(String type, String messageID, int retryCount) {
    }

    @Override
    public void logMMMsgConfiguration(DidsWithStatus.DidStatus didStatus) {
    }

    @Override
    public void logCircuitSwitchDisabled() {
    }

    @Override
    public void logCircuitSwitchEnabled() {
    }

}
