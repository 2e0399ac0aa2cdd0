package com.dortevik.stubs.corekit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the state of the native library corekit: the one account of
 * /corekit/account.json (its login, profile, settings and data as the service would keep them),
 * the session, which is kept under the working directory like the library's own files, and the
 * diagnostic (CSL) log. Every value is held in memory per Robolectric sandbox; {@link #reset()}
 * forgets them after each test, and the next use reads the settings file again.
 */
public final class CoreKit {
    /** The failure codes of the app's ErrorConstants that the stand-in answers with. */
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORISED = 401;
    public static final int NO_SESSION = 3000;
    public static final int INVALID_CURRENT_PASSWORD = 9000;
    public static final int PASSWORD_TOO_LONG = 9001;
    public static final int PASSWORD_VALIDATION_FAIL = 9004;
    public static final int INVALID_OPTION = 10001;
    public static final int NUMBER_ALREADY_EXISTS = 12008;
    public static final int FOLDER_NAME_ALREADY_EXISTS = 16003;
    public static final int INVALID_FOLDER_NAME = 16004;
    public static final int UNIQUE_FOLDER_NAME_REQUIRED = 16006;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static JSONObject settings;
    static File workingDirectory;
    static Function0<?> logOutHandler;
    static boolean authorized;
    static String password;
    static String serviceLevel;
    static String dialplan;
    static int currentNode;
    static final Map<String, Object> values = new HashMap<>();
    static final List<String> cslLog = new ArrayList<>();

    private CoreKit() {}

    /** Forgets everything; called after each test by the ShadowProvider. */
    public static synchronized void reset() {
        settings = null;
        workingDirectory = null;
        logOutHandler = null;
        authorized = false;
        password = null;
        serviceLevel = null;
        dialplan = null;
        currentNode = 0;
        values.clear();
        cslLog.clear();
        CallLogs.reset();
        Voicemails.reset();
        SipStack.reset();
    }

    /** The account's data as the settings file gives it. */
    static synchronized JSONObject settings() {
        if (settings == null) {
            try (InputStream in = CoreKit.class.getResourceAsStream("/corekit/account.json")) {
                settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("corekit stand-in: cannot read /corekit/account.json", e);
            }
        }
        return settings;
    }

    static JSONObject account() {
        return settings().optJSONObject("account");
    }

    static JSONObject config() {
        return settings().optJSONObject("config");
    }

    static String accountNumber() {
        return account().optString("number");
    }

    static String password() {
        return password != null ? password : account().optString("password");
    }

    /** The service level of the account: the settings file's unless a test set another. */
    static String serviceLevel() {
        return serviceLevel != null ? serviceLevel : account().optString("service_level", "basic");
    }

    /** For tests that need another service level than the account's ("premier", "core", ...). */
    public static void setServiceLevel(String level) {
        serviceLevel = level;
    }

    /** Makes the account eligible for one Premier trial; without this call the trial is refused. */
    public static void offerPremierTrial() {
        setValue("premier_trial_offered", true);
    }

    /** For tests of a service outage: the text the service gives for the app's banner. */
    public static void setAppOutageText(String text) {
        setValue("app_outage_text", text);
    }

    /** A value set through the kit, or the settings file's default under the same name. */
    @SuppressWarnings("unchecked")
    static <T> T value(String name, T defaultValue) {
        synchronized (values) {
            return values.containsKey(name) ? (T) values.get(name) : defaultValue;
        }
    }

    static void setValue(String name, Object value) {
        synchronized (values) {
            values.put(name, value);
        }
    }

    // --- session ---

    static synchronized void initialize(String workingDir, Function0<?> handler) {
        workingDirectory = new File(workingDir, "corekit");
        workingDirectory.mkdirs();
        logOutHandler = handler;
        File session = new File(workingDirectory, "session");
        authorized = session.isFile() && accountNumber().equals(read(session).trim());
    }

    static synchronized boolean login(String number, String secret) {
        authorized = sameNumber(number, accountNumber()) && password().equals(secret);
        if (authorized && workingDirectory != null) {
            write(new File(workingDirectory, "session"), accountNumber());
        }
        return authorized;
    }

    static synchronized void logout() {
        authorized = false;
        values.remove("push_token");
        if (workingDirectory != null) new File(workingDirectory, "session").delete();
    }

    /** Runs the request when a user is logged in; otherwise the failure callback gets NO_SESSION. */
    static void withSession(Function1<? super Integer, ?> failure, Runnable request) {
        if (authorized) request.run();
        else failure.invoke(NO_SESSION);
    }

    // --- diagnostic log ---

    static synchronized void log(String line) {
        String entry = LocalDateTime.now(ZoneOffset.UTC).format(TIME) + " " + line;
        cslLog.add(entry);
        if (workingDirectory != null) {
            append(new File(workingDirectory, "logs/csl.log"), entry + "\n");
        }
    }

    /** "Uploads" the log: a copy goes to the uploaded/ folder of the working directory. */
    static synchronized void uploadLog() {
        if (workingDirectory == null) return;
        File uploaded = new File(workingDirectory, "uploaded/csl-" + System.currentTimeMillis() + ".log");
        append(uploaded, String.join("\n", cslLog) + "\n");
    }

    // --- helpers ---

    static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    /** Two numbers match when their digits do, ignoring a leading 1 (the NANP country code). */
    static boolean sameNumber(String a, String b) {
        String x = digits(a);
        String y = digits(b);
        if (x.length() == 11 && x.startsWith("1")) x = x.substring(1);
        if (y.length() == 11 && y.startsWith("1")) y = y.substring(1);
        return !x.isEmpty() && x.equals(y);
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).format(TIME);
    }

    /** The time "days_ago" days before today (UTC) at "time", as the service writes dates. */
    static String dateOf(JSONObject seed) {
        LocalTime time = LocalTime.parse(seed.optString("time", "12:00"));
        return LocalDateTime.now(ZoneOffset.UTC).toLocalDate().minusDays(seed.optInt("days_ago"))
                .atTime(time).format(TIME);
    }

    static LocalDateTime parseDate(String date) {
        return LocalDateTime.parse(date.substring(0, 19), TIME);
    }

    static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    static JSONObject object(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray array(List<?> items) {
        JSONArray array = new JSONArray();
        for (Object item : items) array.put(item);
        return array;
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void append(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
