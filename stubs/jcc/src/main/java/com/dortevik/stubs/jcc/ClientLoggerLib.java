package com.dortevik.stubs.jcc;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the native client logger library cl-lib (com.dortevik.jcc.JniCLWrapper): keeps the
 * logged events as records, writes them to the log file while file logging is on, and "uploads" them
 * to a local folder (system property cl.upload.dir, default java.io.tmpdir/cl-uploads) when the app's
 * UploaderListener allows it. State is per Robolectric sandbox; reset() clears it after each test.
 */
public final class ClientLoggerLib {
    static final int OK = 0;
    static final int NOT_INITIALIZED = -1;
    /** records kept at most; checkDbSizeAndCleanUpIfNeeded drops the oldest beyond this */
    private static final int MAX_RECORDS = 5000;
    private static final int LOG_LEVEL_DEBUG = 4;

    private static Object config;
    private static Object uploaderListener;
    private static Object clientLoggerListener;
    private static final List<String> records = new ArrayList<>();
    private static final List<String> sending = new ArrayList<>();
    private static String userData = "";
    private static int logLevel;
    private static boolean fileLogging;
    private static String sysLocale = "";
    private static String appLocale = "";

    private ClientLoggerLib() {
    }

    public static synchronized void reset() {
        config = null;
        uploaderListener = null;
        clientLoggerListener = null;
        records.clear();
        sending.clear();
        userData = "";
        logLevel = 0;
        fileLogging = false;
        sysLocale = "";
        appLocale = "";
    }

    /** The folder the records are "uploaded" to. */
    public static File uploadFolder() {
        return new File(System.getProperty("cl.upload.dir",
                new File(System.getProperty("java.io.tmpdir"), "cl-uploads").getPath()));
    }

    static synchronized int init(Object clConfig, Object uploader, Object listener) {
        config = clConfig;
        uploaderListener = uploader;
        clientLoggerListener = listener;
        logLevel = ReflectionHelpers.getField(clConfig, "logLevel");
        sysLocale = ReflectionHelpers.getField(clConfig, "sysLocale");
        appLocale = ReflectionHelpers.getField(clConfig, "appLocale");
        return log("initCL", "app=" + field("appName") + " " + field("appVersion"), "device=" + field("devId"));
    }

    /** Adds one record; the result code the library returns for a log call. */
    static synchronized int log(String event, Object... values) {
        if (config == null) {
            return NOT_INITIALIZED;
        }
        StringBuilder record = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(event);
        for (Object value : values) {
            record.append(' ').append(value);
        }
        if (!userData.isEmpty()) {
            record.append(" [").append(userData).append(']');
        }
        records.add(record.toString());
        if (fileLogging) {
            append(field("logFilePath"), record + "\n");
        }
        return OK;
    }

    static void debug(int level, String message) {
        if (level <= logLevel) {
            log("debug", "level=" + level, message);
        }
    }

    static synchronized void setUserData(String clId, String userName, String userEmail, String userPhone) {
        userData = clId + "/" + userName + "/" + userEmail + "/" + userPhone;
    }

    static synchronized int flushAndClearUserData() {
        flush();
        userData = "";
        return OK;
    }

    static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    static synchronized boolean isDetailedLogs() {
        return logLevel >= LOG_LEVEL_DEBUG;
    }

    static synchronized void setFileLogging(boolean enabled) {
        fileLogging = enabled;
    }

    static synchronized void setLocales(String sys, String app) {
        if (sys != null) sysLocale = sys;
        if (app != null) appLocale = app;
        log("locale", "sys=" + sysLocale, "app=" + appLocale);
    }

    static synchronized void clearLogFile() {
        String path = field("logFilePath");
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Writes every record to the log file. */
    static synchronized void flush() {
        if (config == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String record : records) {
            text.append(record).append('\n');
        }
        append(field("logFilePath"), text.toString());
    }

    static synchronized void checkDbSize() {
        while (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }

    static synchronized String lastRecords(int count) {
        int from = Math.max(0, records.size() - Math.max(0, count));
        return String.join("\n", records.subList(from, records.size()));
    }

    /**
     * On the library's own thread: asks the uploader (a refusal keeps the records for a later
     * upload), writes the records as one file to the upload folder and reports the result to the
     * uploader, which answers through uploaded().
     */
    static void uploadAll() {
        new Thread(ClientLoggerLib::upload, "cl-uploader").start();
    }

    private static void upload() {
        Object uploader;
        synchronized (ClientLoggerLib.class) {
            uploader = uploaderListener;
        }
        if (uploader == null) {
            return;
        }
        if (!(Boolean) ReflectionHelpers.callInstanceMethod(uploader, "isUploadAllowed")) {
            log("upload", "postponed");
            return;
        }
        boolean success;
        synchronized (ClientLoggerLib.class) {
            sending.clear();
            sending.addAll(records);
            File folder = uploadFolder();
            folder.mkdirs();
            File file = new File(folder, "cl-" + field("devId") + "-" + System.currentTimeMillis() + ".log");
            StringBuilder text = new StringBuilder();
            for (String record : sending) {
                text.append(record).append('\n');
            }
            success = append(file.getPath(), text.toString());
        }
        ReflectionHelpers.callInstanceMethod(uploader, "onUploaded", ClassParameter.from(boolean.class, success));
    }

    /** The app's answer to an upload: sent records are dropped on success, then the app is told. */
    static void uploaded(boolean success) {
        Object listener;
        synchronized (ClientLoggerLib.class) {
            if (success) {
                records.removeAll(sending);
            }
            sending.clear();
            listener = clientLoggerListener;
        }
        if (listener != null) {
            ReflectionHelpers.callInstanceMethod(listener, "onLogsUploaded", ClassParameter.from(boolean.class, success));
        }
    }

    private static String field(String name) {
        return config == null ? null : ReflectionHelpers.getField(config, name);
    }

    private static boolean append(String path, String text) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
