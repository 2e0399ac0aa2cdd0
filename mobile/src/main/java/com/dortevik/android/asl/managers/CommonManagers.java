/*
 * Fixed string keys under which ServiceManager.getManager looks up each shared manager, for
 * example ACCOUNT_MANAGER for the account manager.
 */
package com.dortevik.android.asl.managers;

/**
 * Classes that implement this interface, such as CallManager through its base class, can use these
 * keys without qualifying them.
 */
public interface CommonManagers {

    String ACCOUNT_MANAGER = "account";
    String ACCOUNT_PREFERENCES_MANAGER = "account_prefs";
    String AUDIO_MANAGER = "audio";
    String CALLLOGS_MANAGER = "calllogs";
    String CALL_MANAGER = "call";
    String CONFIGURATION_MANAGER = "configuration";
    String CONTACT_MANAGER = "contacts";
    String KEY_STORE_MANAGER = "key_store";
    String LOCALIZATION_MANAGER = "localization";
    String LOGGER_MANAGER = "logger";
    String LOGIN_MANAGER = "login";
    String PREFERENCE_MANAGER = "preference";
    String PUSH_NOTIFICATION_MANAGER = "push_notification";
    String PUSH_TOKEN_MANAGER = "push_token_v2";
    String VOICEMAIL_MANAGER = "voicemail";
    String WEB_API_MANAGER = "web_api";
    String MODEL_STORAGE_MANAGER = "model_storage";
    String REVIEW_MANAGER = "review_manager";
}
