/*
 * Builds manager instances from string keys. createManagerByName maps each supported name, such as
 * "account", "audio" or "key_store", to a protected factory method, and createSpecialManagerByName
 * does the same for two names whose managers are typed only as IManager. Each factory method
 * except the review one passes the stored context to the new manager's constructor, so a subclass
 * can override a single method to swap in another implementation without touching the name lookup.
 * Empty and unrecognised names yield null rather than an exception, so callers must check the
 * result.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.interfaces.IManager;
import com.dortevik.android.asl.review.ReviewManager;
import com.dortevik.jcc.SharedLibraryLoader;

abstract class AbsManagerFactory {
    /**
     * Context handed to the managers this factory creates, set once in the constructor.
     */
    protected Context mContext;

    AbsManagerFactory(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a new manager on every call and caches nothing here. Keys are matched
     * case-sensitively, and some keys differ from the method names: "audio" creates the media
     * manager and "key_store" creates the encryption manager.
     */
    AbsManager createManagerByName(String name) {
        // Null and empty names both return null before any key is compared.
        if (TextUtils.isEmpty(name)) {
            return null;
        } else if ("account".equals(name)) {
            return createAccountManager();
        } else if ("configuration".equals(name)) {
            return createConfigurationManager();
        } else if ("model_storage".equals(name)) {
            return createModelStorageManager();
        } else if ("web_api".equals(name)) {
            return createWebAPIManager();
        } else if ("login".equals(name)) {
            return createLoginManager();
        } else if ("calllogs".equals(name)) {
            return createCallLogsManager();
        } else if ("preference".equals(name)) {
            return createPreferenceManager();
        } else if ("contacts".equals(name)) {
            return createContactManager();
        } else if ("account_prefs".equals(name)) {
            return createAccountPreferencesManager();
        } else if ("voicemail".equals(name)) {
            return createVoicemailManager();
        } else if ("call".equals(name)) {
            return createCallManager();
        } else if ("logger".equals(name)) {
            return createLoggerManager();
        } else if ("audio".equals(name)) {
            return createMediaManager();
        } else if ("key_store".equals(name)) {
            return createKeyStoreManager();
        } else if ("push_notification".equals(name)) {
            return createPushNotificationsManager();
        } else if ("localization".equals(name)) {
            return createLocalizationManager();
        }

        return null;
    }

    /**
     * Handles names whose managers are typed only as IManager rather than AbsManager. A null or
     * unknown name falls through to null.
     */
    protected IManager createSpecialManagerByName(String name) {
        if ("push_token_v2".equals(name)) {
            return createPushTokenManager();
        } else if ("review_manager".equals(name)) {
            return new ReviewManager();
        }
        return null;
    }

    protected OomaMediaManager createMediaManager() {
        return new OomaMediaManager(mContext);
    }

    protected VoicemailManager createVoicemailManager() {
        return new VoicemailManager(mContext);
    }

    protected AccountManager createAccountManager() {
        return new AccountManager(mContext);
    }

    protected ModelStorageManager createModelStorageManager() {
        // Callers receive a ModelStorageManagerWrapper even though the declared return type is
        // ModelStorageManager.
        return new ModelStorageManagerWrapper(mContext);
    }

    protected ConfigurationManager createConfigurationManager() {
        return new ConfigurationManager(mContext);
    }

    protected WebAPIManager createWebAPIManager() {
        return new WebAPIManager(mContext);
    }

    protected LoginManager createLoginManager() {
        return new LoginManager(mContext);
    }

    protected CallLogsManager createCallLogsManager() {
        return new CallLogsManager(mContext);
    }

    protected PreferencesManager createPreferenceManager() {
        return new PreferencesManager(mContext);
    }

    protected ContactsManager createContactManager() {
        return new ContactsManager(mContext);
    }

    protected AccountPreferencesManager createAccountPreferencesManager() {
        return new AccountPreferencesManager(mContext);
    }

    protected AbsManager createCallManager() {
        return new CallManager(mContext);
    }

    protected LoggerManager createLoggerManager() {
        // The shared library load is attempted on each call. The real logger is built only when
        // the load reports LOADED; otherwise an EmptyLoggerManager is returned, so callers still
        // get a non-null manager.
        SharedLibraryLoader.State loaderState = SharedLibraryLoader.load();
        if (loaderState == SharedLibraryLoader.State.LOADED) {
            return new LoggerManager(mContext);
        }
        return new EmptyLoggerManager(mContext);
    }

    protected EncryptionManager createKeyStoreManager() {
        return new EncryptionManager(mContext);
    }

    protected PushManager createPushNotificationsManager() {
        return new PushManager(mContext);
    }

    protected LocalizationManager createLocalizationManager() {
        return new LocalizationManager(mContext);
    }

    protected IPushTokenManager createPushTokenManager() {
        return new PushTokenManager(mContext);
    }
}
