package com.dortevik.stubs.corekit;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for corekit's call history: the account's logs from the settings file plus every call
 * the SIP stand-in ends. Pages are windows of days back from today: the first fetch covers 10 days,
 * each "more" 10 days further, up to 90; 90 means nothing older is left, 0 that there are no logs.
 */
final class CallLogs {
    static final int FIRST_PERIOD = 10;
    static final int MAX_PERIOD = 90;

    private static List<JSONObject> logs;
    private static int period;

    private CallLogs() {}

    static synchronized void reset() {
        logs = null;
        period = 0;
    }

    private static List<JSONObject> logs() {
        if (logs == null) {
            logs = new ArrayList<>();
            JSONArray seeds = CoreKit.settings().optJSONArray("call_logs");
            for (int i = 0; seeds != null && i < seeds.length(); i++) {
                JSONObject seed = seeds.optJSONObject(i);
                logs.add(entry(seed.optString("remote_number"), seed.optString("remote_name"), seed.optString("type"),
                        CoreKit.dateOf(seed), seed.optInt("duration"), seed.optString("call_type", "telo")));
            }
        }
        return logs;
    }

    private static JSONObject entry(String remoteNumber, String remoteName, String type, String startTime,
                                    int duration, String callType) {
        return CoreKit.object("local_number", CoreKit.accountNumber(), "remote_number", remoteNumber,
                "type", type, "remote_name", remoteName == null ? "" : remoteName, "start_time", startTime,
                "duration", duration, "call_counts", 1, "call_type", callType);
    }

    /** Adds a call that just ended ("incoming", "outgoing" or "missed"). */
    static synchronized void add(String remoteNumber, String remoteName, String type, String startTime, int duration) {
        logs().add(entry(remoteNumber, remoteName, type, startTime, duration, "telo"));
    }

    /** The logs of the next window: (period, JSON). */
    static synchronized Object[] page(boolean more) {
        period = more && period > 0 ? Math.min(period + FIRST_PERIOD, MAX_PERIOD) : FIRST_PERIOD;
        LocalDateTime from = LocalDateTime.now(ZoneOffset.UTC).toLocalDate().minusDays(period - 1).atStartOfDay();
        List<JSONObject> window = new ArrayList<>();
        boolean older = false;
        for (JSONObject log : logs()) {
            if (CoreKit.parseDate(log.optString("start_time")).isBefore(from)) older = true;
            else window.add(log);
        }
        if (logs().isEmpty()) period = 0;
        else if (!older) period = MAX_PERIOD;
        return new Object[] {period, json(window)};
    }

    /** All logs with one of the numbers. */
    static synchronized String ofNumbers(String[] numbers) {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject log : logs()) {
            for (String number : numbers) {
                if (CoreKit.sameNumber(number, log.optString("remote_number"))) {
                    matching.add(log);
                    break;
                }
            }
        }
        return json(matching);
    }

    private static String json(List<JSONObject> logs) {
        return CoreKit.object("call_logs", CoreKit.array(logs)).toString();
    }
}
