package com.dortevik.stubs.corekit;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for corekit's account settings service: calling direction, blocklist, privacy, call
 * forwarding, voicemail settings, the cellular calling mode with its verification codes, quiet
 * hours, sounds, uploaded contacts and app rating. Each starts from the settings file (or the
 * service's defaults) and changes only through the kit's calls. Methods returning Integer give the
 * failure code, null meaning success.
 */
final class Settings {
    static final List<String> TREATMENTS =
            Arrays.asList("voicemail", "blocked_message", "disconnected_message", "continuous_ring");
    static final List<String> FORWARD_MODES =
            Arrays.asList("disabled", "network_outage", "multi_ring", "nest_follow_me");
    static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private Settings() {}

    private static JSONObject stored(String name) {
        JSONObject value = CoreKit.value(name, null);
        if (value == null) {
            JSONObject seed = CoreKit.settings().optJSONObject(name);
            value = seed == null ? new JSONObject() : CoreKit.copy(seed);
            CoreKit.setValue(name, value);
        }
        return value;
    }

    // --- calling direction ---

    static boolean inboundCalling() {
        return stored("calling_mode").optBoolean("inbound", true);
    }

    static boolean outboundCalling() {
        return stored("calling_mode").optBoolean("outbound", true);
    }

    static boolean termsAccepted() {
        return stored("calling_mode").optBoolean("tac_accepted");
    }

    static Integer setCallingDirection(boolean inbound, boolean outbound, boolean tacAccepted) {
        if (!inbound && !outbound) return CoreKit.BAD_REQUEST;
        JSONObject mode = stored("calling_mode");
        CoreKit.put(mode, "inbound", inbound);
        CoreKit.put(mode, "outbound", outbound);
        CoreKit.put(mode, "tac_accepted", tacAccepted || termsAccepted());
        return null;
    }

    /**
     * Orders the Premier trial (the option is the account's present level): refused unless a test
     * offered it; an accepted trial puts the account on Premier and uses up the offer.
     */
    static Integer premierTrial(String option) {
        if (!Arrays.asList("premier", "basic", "core").contains(option.toLowerCase())
                || !CoreKit.value("premier_trial_offered", false)) {
            return CoreKit.INVALID_OPTION;
        }
        CoreKit.setValue("premier_trial_offered", false);
        CoreKit.setServiceLevel("premier");
        return null;
    }

    // --- blocklist ---

    private static JSONObject blocklist() {
        JSONObject blocklist = stored("blocklist");
        if (!blocklist.has("stored")) {
            JSONArray seeds = blocklist.optJSONArray("entries");
            JSONArray entries = new JSONArray();
            for (int i = 0; seeds != null && i < seeds.length(); i++) {
                JSONObject seed = seeds.optJSONObject(i);
                entries.put(CoreKit.object("number", seed.optString("number"), "category", seed.optString("category"),
                        "caller_name", seed.optString("caller_name"), "comments", seed.optString("comments"),
                        "created_at", CoreKit.dateOf(seed)));
            }
            CoreKit.put(blocklist, "entries", entries);
            CoreKit.put(blocklist, "stored", true);
        }
        return blocklist;
    }

    static String blocklistJson() {
        JSONObject blocklist = blocklist();
        JSONArray entries = blocklist.optJSONArray("entries");
        JSONArray numbers = new JSONArray();
        for (int i = 0; i < entries.length(); i++) numbers.put(entries.optJSONObject(i).optString("number"));
        return CoreKit.object("blacklist", CoreKit.object("status", 0L, "settings", blocklist.optJSONObject("settings"),
                "entries", entries, "entries_str", numbers)).toString();
    }

    static Integer saveBlocklistSettings(String json) {
        JSONObject settings = CoreKit.parse(json);
        if (settings == null) return CoreKit.BAD_REQUEST;
        for (String key : new String[] {"community_blacklist", "personal_blacklist", "nomorobo_blacklist",
                "block_anonymous_calls", "whitelist"}) {
            JSONObject item = settings.optJSONObject(key);
            if (item == null || !TREATMENTS.contains(item.optString("treatment"))) return CoreKit.BAD_REQUEST;
        }
        CoreKit.put(blocklist(), "settings", settings);
        return null;
    }

    static Integer block(String number, String name, String category, String comments, String createdAt) {
        JSONArray entries = blocklist().optJSONArray("entries");
        if (CoreKit.digits(number).isEmpty()) return CoreKit.BAD_REQUEST;
        for (int i = 0; i < entries.length(); i++) {
            if (CoreKit.sameNumber(entries.optJSONObject(i).optString("number"), number)) return CoreKit.NUMBER_ALREADY_EXISTS;
        }
        entries.put(CoreKit.object("number", number, "category", category, "caller_name", name == null ? "" : name,
                "comments", comments == null ? "" : comments, "created_at", createdAt));
        return null;
    }

    static Integer unblock(String number) {
        JSONArray entries = blocklist().optJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            if (CoreKit.sameNumber(entries.optJSONObject(i).optString("number"), number)) {
                entries.remove(i);
                return null;
            }
        }
        return CoreKit.BAD_REQUEST;
    }

    /** Whether the service keeps a call from this number from ringing. */
    static boolean isBlocked(String number) {
        JSONObject settings = blocklist().optJSONObject("settings");
        boolean anonymous = CoreKit.digits(number).isEmpty();
        if (anonymous) {
            return settings.optJSONObject("block_anonymous_calls").optBoolean("enabled")
                    || stored("privacy").optJSONObject("anonymous_call_block").optBoolean("enabled");
        }
        if (!settings.optJSONObject("personal_blacklist").optBoolean("enabled")) return false;
        JSONArray entries = blocklist().optJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            if (CoreKit.sameNumber(entries.optJSONObject(i).optString("number"), number)) return true;
        }
        return false;
    }

    // --- privacy ---

    static String privacyJson() {
        return CoreKit.object("privacy", stored("privacy")).toString();
    }

    static Integer savePrivacy(String json) {
        JSONObject request = CoreKit.parse(json);
        JSONObject privacy = request == null ? null : request.optJSONObject("privacy");
        if (privacy == null || privacy.optJSONObject("anonymous_call_block") == null) return CoreKit.BAD_REQUEST;
        if (!accountNumbers().contains(privacy.optString("default_outgoing_number"))) return CoreKit.BAD_REQUEST;
        CoreKit.setValue("privacy", privacy);
        return null;
    }

    static List<String> accountNumbers() {
        List<String> numbers = new ArrayList<>();
        JSONArray seeds = CoreKit.settings().optJSONArray("phone_numbers");
        for (int i = 0; seeds != null && i < seeds.length(); i++) numbers.add(seeds.optString(i));
        return numbers;
    }

    static String privacyNumbersJson() {
        List<JSONObject> numbers = new ArrayList<>();
        for (String number : accountNumbers()) numbers.add(CoreKit.object("phone_number", number));
        return CoreKit.object("phone_numbers", CoreKit.array(numbers)).toString();
    }

    // --- call forwarding ---

    static String forwardingJson() {
        JSONArray forwarding = CoreKit.value("call_forwarding", CoreKit.settings().optJSONArray("call_forwarding"));
        boolean hub = CoreKit.value("hub_device", CoreKit.settings().optBoolean("hub_device"));
        return CoreKit.object("call_forwarding", forwarding, "hub_device", hub).toString();
    }

    static Integer saveForwarding(String json) {
        JSONObject request = CoreKit.parse(json);
        JSONArray forwarding = request == null ? null : request.optJSONArray("call_forwarding");
        if (forwarding == null) return CoreKit.BAD_REQUEST;
        for (int i = 0; i < forwarding.length(); i++) {
            JSONObject forward = forwarding.optJSONObject(i);
            if (!accountNumbers().contains(forward.optString("did")) || !FORWARD_MODES.contains(forward.optString("mode"))) {
                return CoreKit.BAD_REQUEST;
            }
            boolean external = forward.optBoolean("ring_external") || !"disabled".equals(forward.optString("mode"));
            if (external && CoreKit.digits(forward.optString("external_number")).length() < 10) return CoreKit.BAD_REQUEST;
        }
        CoreKit.setValue("call_forwarding", forwarding);
        return null;
    }

    // --- cellular calling mode ---

    static Object[] callingModeSetting() {
        JSONObject mode = stored("cellular_mode");
        return new Object[] {mode.optBoolean("require_key_press"), mode.optString("cellular_number"),
                mode.optBoolean("cellular_mode")};
    }

    /** A cellular number can be used only after a verification code was sent to it. */
    static Integer setCallingModeSetting(boolean requireKeyPress, boolean cellularMode, String cellularNumber) {
        Map<String, String> codes = CoreKit.value("verification_codes", new HashMap<>());
        String number = CoreKit.digits(cellularNumber);
        if (cellularMode && !codes.containsKey(number)) return CoreKit.BAD_REQUEST;
        JSONObject mode = stored("cellular_mode");
        CoreKit.put(mode, "require_key_press", requireKeyPress);
        CoreKit.put(mode, "cellular_number", cellularNumber);
        CoreKit.put(mode, "cellular_mode", cellularMode);
        return null;
    }

    /** Sends a six-digit code to the number (by SMS or a call) and returns it; null for a bad number. */
    static String verificationCode(String cellularNumber) {
        String number = CoreKit.digits(cellularNumber);
        if (number.length() < 10) return null;
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Map<String, String> codes = CoreKit.value("verification_codes", new HashMap<>());
        codes.put(number, code);
        CoreKit.setValue("verification_codes", codes);
        return code;
    }

    /** The access number the app dials over the cellular network to reach destNumber. */
    static String bridgeNumber(String cellularNumber, String destNumber) {
        Object[] mode = callingModeSetting();
        if (!(Boolean) mode[2] || !CoreKit.sameNumber((String) mode[1], cellularNumber)
                || CoreKit.digits(destNumber).length() < 3) {
            return null;
        }
        return CoreKit.config().optString("bridge_access_number");
    }

    // --- voicemail settings ---

    static Object[] voicemailSetting() {
        JSONObject setting = stored("voicemail_setting");
        return new Object[] {setting.optBoolean("monitoring"), setting.optInt("pickup_time", 20),
                setting.optInt("minimum_duration", 3)};
    }

    static Integer setVoicemailSetting(boolean monitoring, int pickupTime, int minimumDuration) {
        if (pickupTime < 0 || pickupTime > 120 || minimumDuration < 0) return CoreKit.BAD_REQUEST;
        JSONObject setting = stored("voicemail_setting");
        CoreKit.put(setting, "monitoring", monitoring);
        CoreKit.put(setting, "pickup_time", pickupTime);
        CoreKit.put(setting, "minimum_duration", minimumDuration);
        return null;
    }

    // --- quiet hours: inboundBlocked, outboundBlocked, then enabled/start/end per day mon..sun ---

    static Object[] quietHours() {
        JSONObject hours = stored("quiet_hours");
        Object[] values = new Object[23];
        values[0] = hours.optBoolean("inboundBlocked");
        values[1] = hours.optBoolean("outboundBlocked");
        for (int d = 0; d < 7; d++) {
            values[2 + 3 * d] = hours.optBoolean(DAYS[d] + "Enabled");
            values[3 + 3 * d] = hours.optInt(DAYS[d] + "Start");
            values[4 + 3 * d] = hours.optInt(DAYS[d] + "End");
        }
        return values;
    }

    static Integer saveQuietHours(Object[] values) {
        for (int d = 0; d < 7; d++) {
            int start = (Integer) values[3 + 3 * d];
            int end = (Integer) values[4 + 3 * d];
            if (start < 0 || start > 23 || end < 0 || end > 24) return CoreKit.BAD_REQUEST;
        }
        JSONObject hours = stored("quiet_hours");
        CoreKit.put(hours, "inboundBlocked", values[0]);
        CoreKit.put(hours, "outboundBlocked", values[1]);
        for (int d = 0; d < 7; d++) {
            CoreKit.put(hours, DAYS[d] + "Enabled", values[2 + 3 * d]);
            CoreKit.put(hours, DAYS[d] + "Start", values[3 + 3 * d]);
            CoreKit.put(hours, DAYS[d] + "End", values[4 + 3 * d]);
        }
        return null;
    }

    // --- uploaded contacts ---

    /** Stores the contact (matched by display name) and returns the service's answer. */
    static String uploadContact(String json) {
        JSONObject request = CoreKit.parse(json);
        JSONObject contact = request == null ? null : request.optJSONObject("contact");
        if (contact == null || contact.optString("display_name").isEmpty()) return null;
        Map<String, JSONObject> contacts = CoreKit.value("uploaded_contacts", new HashMap<>());
        JSONObject existing = contacts.get(contact.optString("display_name"));
        int id = existing != null ? existing.optInt("id") : contacts.size() + 1;
        JSONObject stored = CoreKit.copy(contact);
        CoreKit.put(stored, "id", id);
        contacts.put(contact.optString("display_name"), stored);
        CoreKit.setValue("uploaded_contacts", contacts);
        return CoreKit.object("success", true, "updated", existing != null, "contact", stored).toString();
    }

    static String uploadAvatar(int contactId, String json) {
        JSONObject request = CoreKit.parse(json);
        JSONObject avatar = request == null ? null : request.optJSONObject("avatar");
        Map<String, JSONObject> contacts = CoreKit.value("uploaded_contacts", new HashMap<>());
        for (JSONObject contact : contacts.values()) {
            if (contact.optInt("id") == contactId && avatar != null && !avatar.optString("data").isEmpty()) {
                CoreKit.put(contact, "avatar", avatar);
                return CoreKit.object("success", true, "contact", contact).toString();
            }
        }
        return null;
    }

    // --- app rating ---

    /** Asks for a rating once, after the first call of at least a minute. */
    static boolean showRatingFor(int callDuration) {
        if (callDuration < 60 || CoreKit.value("rating_asked", false)) return false;
        CoreKit.setValue("rating_asked", true);
        return true;
    }
}
