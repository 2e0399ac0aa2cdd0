/*
 * Counts events and screens in memory during a session and writes them as JSON to a file on
 * external storage, choosing a home or office file from the service config. All file work runs in
 * order on one background thread. Construction queues a reset that leaves only the version node in
 * the file, and release() queues a final write of the counts followed by shutdown of that thread.
 * Each file task holds an exclusive FileChannel lock on the file while it runs. The counts
 * themselves are updated on the caller's thread.
 */
package com.dortevik.android.asl.analytics;

import android.os.Environment;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.utils.ASLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocalAnalyticsProcessor implements IAnalyticsProcessor {

    private static final String SESSION_FILE_NAME_HOME = "analytics_home.txt";
    private static final String SESSION_FILE_NAME_OFFICE = "analytics_office.txt";

    private static final int DEV_ANALYTICS_VERSION = 1;

    /**
     * Single-threaded, so file tasks run one at a time in the order they were queued.
     */
    private final ExecutorService mSessionQueue;

    /**
     * Keyed by Event equality, so hits with the same category, action, label and value share one
     * count.
     */
    private Map<Event, Integer> mEvents;
    private Map<String, Integer> mScreens;

    public LocalAnalyticsProcessor() {
        mSessionQueue = Executors.newSingleThreadExecutor();
        mEvents = new HashMap<>();
        mScreens = new HashMap<>();

        mSessionQueue.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, where it queues the actual file task behind anything
                // queued in the meantime.
                createNewSessionFile();
            }
        });
    }

    @Override
    public void trackScreen(String screen) {
        ASLog.d("Screen: " + screen);

        Integer opened = mScreens.get(screen);
        // The first sighting stores 1 and each later one adds one; for example, three opens of the
        // same screen leave 3.
        Integer newVal = (opened == null)
                ? 1
                : opened + 1;

        mScreens.put(screen, newVal);
    }

    @Override
    public void trackEvent(Event event) {
        ASLog.d("Event: " + event.toString());

        Integer opened = mEvents.get(event);
        Integer newVal = (opened == null)
                ? 1
                : opened + 1;

        mEvents.put(event, newVal);
    }

    @Override
    public void release() {
        final Runnable command = new Runnable() {
            @Override
            public void run() {
                // The JSON is built when this task runs on the worker, so it reflects every count
                // made before then. The write itself is queued as a further task.
                saveDataToSessionFile(getAnalyticsDataAsJSON());
                // Queued behind the write so tasks already queued still run before the worker
                // thread ends.
                mSessionQueue.execute(new Runnable() {
                    @Override
                    public void run() {
                        mSessionQueue.shutdown();
                    }
                });
            }
        };

        mSessionQueue.execute(command);
    }

    private void createNewSessionFile() {
        executeSessionFileTask(new SessionTask() {
            @Override
            public void execute(File sessionFile) throws IOException {
                // Deleting and recreating the file drops the previous session's counts. The file
                // then holds only the version node, which a further queued task writes.
                if (sessionFile.exists()) {
                    sessionFile.delete();
                }
                sessionFile.createNewFile();

                final JSONObject versionJSON = getAnalyticsVersionAsJSON();
                saveDataToSessionFile(versionJSON);
            }
        });
    }

    private void saveDataToSessionFile(final JSONObject jsonData) {
        executeSessionFileTask(new SessionTask() {
            @Override
            public void execute(File sessionFile) throws IOException {
                FileWriter fileWriter = null;
                try {
                    // FileWriter without append mode truncates, so each save replaces the whole
                    // file rather than adding to it. toString(1) indents each nested level by one
                    // space.
                    fileWriter = new FileWriter(sessionFile);
                    fileWriter.append(jsonData.toString(1));
                } catch (JSONException e) {
                    // A formatting failure is only logged, and the file is left empty because the
                    // writer had already truncated it.
                    ASLog.e("Error during formating output JSON: " + e.getMessage());
                } finally {
                    if (fileWriter != null) {
                        fileWriter.flush();
                        fileWriter.close();
                    }
                }
            }
        });
    }

    private boolean isExternalStorageWritable() {
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        }

        ASLog.w("SD card is not mounted. Analytics data will not be wrote down!");
        return false;
    }

    private void executeSessionFileTask(final SessionTask sessionTask) {
        final Runnable command = new Runnable() {
            @Override
            public void run() {
                if (!isExternalStorageWritable()) return;

                final ServiceManager.ServiceConfig serviceConfig = ServiceManager.getInstance().getConfig();
                // Any config other than OFFICE selects the home file.
                final String fileName = serviceConfig.equals(ServiceManager.ServiceConfig.OFFICE)
                        ? SESSION_FILE_NAME_OFFICE
                        : SESSION_FILE_NAME_HOME;

                final File filePath = Environment.getExternalStorageDirectory();
                final File sessionFile = new File(filePath, fileName);

                FileChannel channel = null;
                FileLock lock = null;
                try {
                    // Mode "rw" creates the file if it is missing, and lock() blocks while another
                    // process holds a lock on it. Any IOException from the task is logged, not
                    // rethrown.
                    channel = new RandomAccessFile(sessionFile, "rw").getChannel();
                    lock = channel.lock();
                    sessionTask.execute(sessionFile);
                } catch (IOException e) {
                    ASLog.e("Error occured during session file task: " + e.getMessage());
                } finally {
                    // The lock is released before its channel is closed, and failures here are
                    // only logged.
                    try {
                        if (lock != null) lock.release();
                        if (channel != null) channel.close();
                    } catch (IOException e) {
                        ASLog.e("Cannot release the analytics session file: " + e.getMessage());
                    }
                }
            }
        };

        mSessionQueue.execute(command);
    }

    private JSONObject getAnalyticsDataAsJSON() {
        // Starts from the version node so the written file keeps analytics_version beside the
        // counts, for example
        // {"analytics_version":1,"events":[...],"screens":[{"name":"Home","qty":2}]}.
        final JSONObject eventsJSON = getAnalyticsVersionAsJSON();
        try {
            final JSONArray eventsArray = new JSONArray();
            for (Map.Entry<Event, Integer> eventEntry : mEvents.entrySet()) {
                eventsArray.put(getEventJSONFromEntry(eventEntry));
            }

            final JSONArray screensArray = new JSONArray();
            for (Map.Entry<String, Integer> screenEntry : mScreens.entrySet()) {
                screensArray.put(getScreenJSONFromEntry(screenEntry));
            }

            eventsJSON.put("events", eventsArray);
            eventsJSON.put("screens", screensArray);
        } catch (JSONException ignored) {
            ASLog.e("Cannot create analytics JSON representation.");
        }

        return eventsJSON;
    }

    private JSONObject getAnalyticsVersionAsJSON() {
        final JSONObject versionJSON = new JSONObject();
        try {
            versionJSON.put("analytics_version", DEV_ANALYTICS_VERSION);
        } catch (JSONException e) {
            ASLog.e("Cannot create analytics version node: " + e.getMessage());
        }

        return versionJSON;
    }

    private JSONObject getEventJSONFromEntry(Map.Entry<Event, Integer> eventEntry) throws JSONException {
        final Event event = eventEntry.getKey();
        final Integer qty = eventEntry.getValue();

        final JSONObject eventJSON = new JSONObject();
        final String category = event.getCategory();
        // Empty fields and a null value are left out, so the JSON shows only the fields the Event
        // actually had, while qty is always present.
        if (!TextUtils.isEmpty(category)) eventJSON.put("category", category);
        if (!TextUtils.isEmpty(event.getAction())) eventJSON.put("action", event.getAction());
        if (!TextUtils.isEmpty(event.getLabel())) eventJSON.put("label", event.getLabel());
        if (event.getValue() != null) eventJSON.put("value", event.getValue());
        eventJSON.put("qty", qty);

        return eventJSON;
    }

    private JSONObject getScreenJSONFromEntry(Map.Entry<String, Integer> screenEntry) throws JSONException {
        final String screenName = screenEntry.getKey();
        final Integer qty = screenEntry.getValue();

        final JSONObject screenJSON = new JSONObject();
        screenJSON.put("name", screenName);
        screenJSON.put("qty", qty);

        return screenJSON;
    }
    
    /**
     * Work done on the session file while executeSessionFileTask holds its lock.
     */
    private interface SessionTask {
        void execute(File sessionFile) throws IOException;
    }

}
