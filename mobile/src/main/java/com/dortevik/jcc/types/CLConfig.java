/*
 * Collects the start-up settings for the logger: device and OS details, app name and version,
 * login and ext, file and folder paths, log level, locales, customer key and dial plan. It has
 * setters only and no readers in Java. Its one visible consumer is JniCLWrapper.initCL, which
 * receives the whole object. Anything not set stays at the Java default: strings are null,
 * logLevel is 0 and shouldClearDebugLogFile is false.
 */
package com.dortevik.jcc.types;

/**
 * Class defines mandatory parameters for JCC/Client Logger library starting
 */
public class CLConfig
{
    private String devId;
    private String osName;
    private String hwInfo;
    private String osVersion;
    private String appVersion;
    private String appName;
    private String devManufacturer;
    private String login;
    private String ext;
    private String logFilePath;
    /**
     * A plain int with no range check, stored exactly as given.
     */
    private int logLevel;
    private String localIp;
    private String dbFilePath;
    private boolean shouldClearDebugLogFile;
    private String clFolderPath;
    private String customerPk;
    private String dialPlan;
    private String appLocale;
    private String sysLocale;

    public void setDevId(String devId)
    {
        this.devId = devId;
    }

    public void setOsName(String osName)
    {
        this.osName = osName;
    }

    public void setHwInfo(String hwInfo)
    {
        this.hwInfo = hwInfo;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setDevManufacturer(String devManufacturer)
    {
        this.devManufacturer = devManufacturer;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public void setExt(String ext)
    {
        this.ext = ext;
    }

    public void setLogFilePath(String logFilePath)
    {
        this.logFilePath = logFilePath;
    }

    public void setLogLevel(int logLevel)
    {
        this.logLevel = logLevel;
    }

    public void setLocalIp(String localIp)
    {
        this.localIp = localIp;
    }

    public void setDbFilePath(String dbFilePath) { this.dbFilePath = dbFilePath; }

    public void setShouldClearDebugLogFile(boolean shouldClearDebugLogFile)
    {
        this.shouldClearDebugLogFile = shouldClearDebugLogFile;
    }

    public void setClFolderPath(String clFolderPath)
    {
        this.clFolderPath = clFolderPath;
    }

    public void setCustomerPk(String customerPk)
    {
        this.customerPk = customerPk;
    }

    /**
     * The method is named setUserDialPlan but fills the dialPlan field, so searches by field name
     * must include this method.
     */
    public void setUserDialPlan(String dialPlan)
    {
        this.dialPlan = dialPlan;
    }

    /**
     * This setter and setSysLocale only fill this config object. JniCLWrapper has its own
     * setAppLocale and setSysLocale native calls, which take no CLConfig.
     */
    public void setAppLocale(String appLocale) { this.appLocale = appLocale; }

    public void setSysLocale(String sysLocale) { this.sysLocale = sysLocale; }
}
