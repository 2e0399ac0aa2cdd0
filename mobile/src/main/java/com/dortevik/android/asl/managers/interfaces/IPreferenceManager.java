/*
 * Declares a key-value preference store: shared key constants name the stored entries, and typed
 * getters and putters read and write them by key. Each getter takes a default value for the caller
 * to fall back on. Writes can be grouped between startBatchMode and endBatchMode.
 */
package com.dortevik.android.asl.managers.interfaces;

import java.util.Set;

public interface IPreferenceManager {
    /**
     * Entries are addressed by these exact strings, so changing a value here means entries saved
     * under the old string are no longer found.
     */
    String KEY_APP_VERSION = "key_app_version";

    String KEY_BRIDGE_NUMBER = "key_bridge_number";

    String KEY_IS_PUSH_PROXY_REGISTERED = "push_proxy_reg";

    String KEY_LAST_CALLED_NUMBER = "last_called_number";

    String KEY_LAST_CALL_ID_DISCONNECTED = "call_id";

    String KEY_LAST_VOICEMAILS_SYNC_TIME = "voicemails_sync_time";

    String KEY_LAST_VOICEMAILS_VIEWED_TIME = "voicemails_viewed_time";

    String KEY_NEW_VOICEMAILS_COUNT = "key_new_voicemails_count";

    String KEY_RATINGS_NEED_TO_SHOW = "ratings_need_show";

    String KEY_BAD_AUDIO_NEED_TO_SHOW = "key_bad_audio_need_to_show";

    String KEY_CONNECTION_QUALITY = "key_connection_quality";

    String KEY_REFERRER = "key_referrer";

    String KEY_OLD_APP_DIALOG_VIEW_TIME = "key_old_app_dialog_view_time";

    String KEY_NEED_TO_RELOGIN = "key_need_to_relogin";

    String KEY_DEFAULT_API_URL = "key_default_api_url";

    String KEY_LAST_CALL_DUMP = "key_last_call_dump";

    /**
     * Opens a batch that endBatchMode closes; only the closing call returns a boolean result.
     */
    void startBatchMode();

    boolean endBatchMode();

    boolean contains(String key);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    int getInteger(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    /**
     * Each put, like removeKey, returns a boolean result rather than throwing.
     */
    boolean putString(String key, String value);

    boolean putStringSet(String key, Set<String> value);

    boolean putInteger(String key, int value);

    boolean putLong(String key, long value);

    boolean putBoolean(String key, boolean value);

    boolean putFloat(String key, float value);

    boolean removeKey(String key);
}
