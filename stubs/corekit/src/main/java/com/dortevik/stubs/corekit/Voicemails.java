package com.dortevik.stubs.corekit;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for corekit's voicemail box: folders (INBOX and Trash always exist) holding the
 * account's messages. Lists are paged by 20, newest first, and a "more" fetch returns every message
 * loaded so far. A message's audio is a WAV file written under the working directory and served over
 * HTTP from this machine (127.0.0.1), as the service serves its audio URLs.
 */
final class Voicemails {
    static final String INBOX = "INBOX";
    static final String TRASH = "Trash";
    static final int PAGE = 20;

    private static Map<String, List<JSONObject>> folders;
    private static final Map<String, Integer> pages = new LinkedHashMap<>();
    private static int nextId;
    private static HttpServer audioServer;

    private Voicemails() {}

    static synchronized void reset() {
        if (audioServer != null) audioServer.stop(0);
        audioServer = null;
        folders = null;
        pages.clear();
        nextId = 0;
    }

    private static Map<String, List<JSONObject>> folders() {
        if (folders == null) {
            folders = new LinkedHashMap<>();
            folders.put(INBOX, new ArrayList<>());
            folders.put(TRASH, new ArrayList<>());
            JSONArray names = CoreKit.settings().optJSONArray("voicemail_folders");
            for (int i = 0; names != null && i < names.length(); i++) {
                folders.putIfAbsent(names.optString(i), new ArrayList<>());
            }
            JSONArray seeds = CoreKit.settings().optJSONArray("voicemails");
            for (int i = 0; seeds != null && i < seeds.length(); i++) {
                JSONObject seed = seeds.optJSONObject(i);
                add(seed.optString("folder", INBOX), seed.optString("remote_number"), seed.optString("remote_name"),
                        CoreKit.dateOf(seed), seed.optInt("duration"), seed.optBoolean("is_new"));
            }
        }
        return folders;
    }

    private static void add(String folder, String number, String name, String date, int duration, boolean isNew) {
        String id = "vm" + (++nextId);
        folders().get(folder).add(CoreKit.object("id", id, "date", date, "remote_name", name,
                "remote_number", number, "duration", String.valueOf(duration), "is_new", isNew,
                "url", "/voicemails/" + id + ".wav"));
    }

    static synchronized int newMessages(String folder) {
        int count = 0;
        for (JSONObject message : folders().getOrDefault(folder, new ArrayList<>())) {
            if (message.optBoolean("is_new")) count++;
        }
        return count;
    }

    static synchronized String folderList() {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> folder : folders().entrySet()) {
            list.add(CoreKit.object("name", folder.getKey(), "messages", folder.getValue().size(),
                    "new_messages", newMessages(folder.getKey())));
        }
        return CoreKit.object("folders", CoreKit.array(list)).toString();
    }

    private static String find(String name) {
        for (String folder : folders().keySet()) {
            if (folder.equalsIgnoreCase(name)) return folder;
        }
        return null;
    }

    private static boolean isSystem(String name) {
        return INBOX.equalsIgnoreCase(name) || TRASH.equalsIgnoreCase(name);
    }

    private static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty() && name.length() <= 32 && name.matches("[\\p{L}\\p{N} _-]+");
    }

    /** Returns the folder's name, or an error code (Integer). */
    static synchronized Object create(String name) {
        if (!isValidName(name)) return CoreKit.INVALID_FOLDER_NAME;
        if (find(name) != null) return CoreKit.FOLDER_NAME_ALREADY_EXISTS;
        folders().put(name.trim(), new ArrayList<>());
        return name.trim();
    }

    static synchronized Object rename(String current, String newName) {
        String folder = find(current);
        if (folder == null || isSystem(folder) || !isValidName(newName)) return CoreKit.INVALID_FOLDER_NAME;
        String existing = find(newName);
        if (existing != null && !existing.equals(folder)) return CoreKit.UNIQUE_FOLDER_NAME_REQUIRED;
        Map<String, List<JSONObject>> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, List<JSONObject>> entry : folders().entrySet()) {
            renamed.put(entry.getKey().equals(folder) ? newName.trim() : entry.getKey(), entry.getValue());
        }
        folders = renamed;
        return newName.trim();
    }

    /** Deletes a folder; its messages go to Trash. Returns 0 or an error code. */
    static synchronized int delete(String name) {
        String folder = find(name);
        if (folder == null || isSystem(folder)) return CoreKit.INVALID_FOLDER_NAME;
        folders().get(TRASH).addAll(folders().remove(folder));
        pages.remove(folder);
        return 0;
    }

    /** (messages JSON, hasMore) or an error code. */
    static synchronized Object list(String name, boolean more) {
        String folder = find(name);
        if (folder == null) return CoreKit.INVALID_FOLDER_NAME;
        int count = more ? pages.getOrDefault(folder, 0) + 1 : 1;
        pages.put(folder, count);
        List<JSONObject> messages = new ArrayList<>(folders().get(folder));
        messages.sort(Comparator.comparing((JSONObject m) -> m.optString("date")).reversed());
        List<JSONObject> page = messages.subList(0, Math.min(messages.size(), count * PAGE));
        return new Object[] {CoreKit.object("messages", CoreKit.array(page)).toString(), messages.size() > page.size()};
    }

    private static JSONObject message(String folder, String id) {
        for (JSONObject message : folders().get(folder)) {
            if (message.optString("id").equals(id)) return message;
        }
        return null;
    }

    /** Marks heard or unheard: the app passes the new state as isRead (false: heard); returns 0 or an error code. */
    static synchronized int mark(String id, boolean isRead, String name) {
        String folder = find(name);
        if (folder == null) return CoreKit.INVALID_FOLDER_NAME;
        JSONObject message = message(folder, id);
        if (message == null) return CoreKit.BAD_REQUEST;
        CoreKit.put(message, "is_new", isRead);
        return 0;
    }

    static synchronized int deleteMessage(String id, String name) {
        String folder = find(name);
        if (folder == null) return CoreKit.INVALID_FOLDER_NAME;
        JSONObject message = message(folder, id);
        if (message == null) return CoreKit.BAD_REQUEST;
        folders().get(folder).remove(message);
        return 0;
    }

    static synchronized int move(String id, String from, String to) {
        String source = find(from);
        String target = find(to);
        if (source == null || target == null) return CoreKit.INVALID_FOLDER_NAME;
        JSONObject message = message(source, id);
        if (message == null) return CoreKit.BAD_REQUEST;
        folders().get(source).remove(message);
        folders().get(target).add(message);
        return 0;
    }

    /**
     * The http URL on 127.0.0.1 of the message's audio (its url path on the audio server), the file
     * written on first request; null for an unknown id or a path not the message's.
     */
    static synchronized String audioUrl(String path, String id) {
        JSONObject found = null;
        for (String folder : folders().keySet()) {
            if (found == null) found = message(folder, id);
        }
        if (found == null || !found.optString("url").equals(path) || CoreKit.workingDirectory == null) return null;
        File file = new File(CoreKit.workingDirectory, "voicemails/" + id + ".wav");
        if (!file.isFile()) writeTone(file, Integer.parseInt(found.optString("duration", "1")));
        return "http://127.0.0.1:" + audioServer().getAddress().getPort() + path;
    }

    /** Serves the files of the working directory's voicemails/ folder (GET), started on first use. */
    private static HttpServer audioServer() {
        if (audioServer != null) return audioServer;
        File directory = new File(CoreKit.workingDirectory, "voicemails");
        try {
            audioServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        audioServer.createContext("/voicemails/", exchange -> {
            File file = new File(directory, new File(exchange.getRequestURI().getPath()).getName());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            }
            exchange.close();
        });
        audioServer.start();
        return audioServer;
    }

    /** A mono 8 kHz 8-bit WAV of a 440 Hz tone lasting the message's duration. */
    private static void writeTone(File file, int seconds) {
        int rate = 8000;
        int samples = Math.max(1, seconds) * rate;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), wav.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
