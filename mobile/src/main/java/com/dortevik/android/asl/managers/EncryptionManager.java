/*
 * Encrypts and decrypts strings with a strategy chosen by an EncryptionType kept in preferences
 * and cached in a field. The constructor reads the stored type. When no type is cached, encrypt
 * and decrypt first store and cache AES, then pass the user key to the strategy in a one-entry
 * args map. Re-encryption decrypts with one type and key and encrypts with another, and can
 * rewrite the stored access token that way.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.crypto.EncryptionFactory;
import com.dortevik.android.asl.managers.crypto.EncryptionStrategy;
import com.dortevik.android.asl.managers.crypto.EncryptionType;
import com.dortevik.android.asl.managers.storage.EncryptionFailException;

import java.util.HashMap;
import java.util.Map;

public class EncryptionManager extends AbsManager {

    // Default type is AES. Change it here if other type should be used instead
    private static final EncryptionType DEFAULT_ENCRYPTION_TYPE = EncryptionType.AES;

    /**
     * Preference key under which the ordinal of the current type is stored.
     */
    private static final String KEY_CURRENT_ENCRYPTION_TYPE = "encryption_type";

    private EncryptionFactory mEncryptionFactory;
    /**
     * When this is null, encrypt and decrypt first store and cache the default type.
     */
    private EncryptionType mCurrentEncryptionType;

    EncryptionManager(Context context) {
        super(context);
        this.mEncryptionFactory = new EncryptionFactory(context);
        // Needs ServiceManager to return a PreferencesManager for "preference" at construction
        // time.
        mCurrentEncryptionType = getStoredEncryptionType();
    }

    public String decrypt(String data, String userKey) {
        updateWithDefaultEncryptionIfNeeded();
        EncryptionStrategy strategy = mEncryptionFactory.createEncryptionStrategy(mCurrentEncryptionType);
        Map<String, Object> cryptoArgs = createDefaultCryptoArgs(userKey);
        return strategy.decrypt(data, cryptoArgs);
    }

    public String encrypt(String data, String userKey) {
        updateWithDefaultEncryptionIfNeeded();
        EncryptionStrategy strategy = mEncryptionFactory.createEncryptionStrategy(mCurrentEncryptionType);
        Map<String, Object> cryptoArgs = createDefaultCryptoArgs(userKey);
        return strategy.encrypt(data, cryptoArgs);
    }

    /**
     * Only a non-empty stored "access_token" is rewritten; a failed decrypt throws before anything
     * is written. The stored encryption type is not changed here.
     */
    public void reencryptWebToken(EncryptionType oldType, EncryptionType newType, String oldUserKey,
                                  String newUserKey) throws EncryptionFailException {
        ServiceManager serviceManager = ServiceManager.getInstance();
        PreferencesManager preferencesManager = (PreferencesManager) serviceManager.getManager("preference");
        String oldToken = preferencesManager.getString("access_token", null);
        if (!TextUtils.isEmpty(oldToken)) {
            String newToken = reencryptDataWithNewType(oldToken, oldType, oldUserKey, newType, newUserKey);
            preferencesManager.putString("access_token", newToken);
        }
    }

    public String reencryptDataWithNewType(String oldData, EncryptionType oldType, String oldUserKey,
                                           EncryptionType newType, String newUserKey) throws EncryptionFailException {
        // A null user key leaves the matching args map null, and that null map is what the
        // strategy receives.
        Map<String, Object> cryptoArgsOld = null;
        Map<String, Object> cryptoArgsNew = null;
        if (oldUserKey != null) {
            cryptoArgsOld = createDefaultCryptoArgs(oldUserKey);
        }
        if (newUserKey != null) {
            cryptoArgsNew = createDefaultCryptoArgs(newUserKey);
        }
        EncryptionStrategy oldStrategy = mEncryptionFactory.createEncryptionStrategy(oldType);
        EncryptionStrategy newStrategy = mEncryptionFactory.createEncryptionStrategy(newType);
        String decrypted = oldStrategy.decrypt(oldData, cryptoArgsOld);
        // Only a null decrypt result counts as failure; the encrypt result is returned without a
        // check.
        if (decrypted == null) {
            throw new EncryptionFailException();
        }
        return newStrategy.encrypt(decrypted, cryptoArgsNew);
    }

    private Map<String, Object> createDefaultCryptoArgs(String userKey) {
        Map<String, Object> cryptoArgs = new HashMap<>();
        cryptoArgs.put("user_key", userKey);
        return cryptoArgs;
    }

    public EncryptionType getStoredEncryptionType() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        PreferencesManager preferencesManager = (PreferencesManager) serviceManager.getManager("preference");
        // A missing entry is read as -1 and handed to EncryptionType.fromValue.
        int encryptionTypeInt = preferencesManager.getInteger(KEY_CURRENT_ENCRYPTION_TYPE, -1);
        return EncryptionType.fromValue(encryptionTypeInt);
    }

    public void setStoredEncryptionType(EncryptionType encryptionType) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        PreferencesManager preferencesManager = (PreferencesManager) serviceManager.getManager("preference");
        // Stores the enum ordinal, which getStoredEncryptionType later passes to fromValue, and
        // updates the cached type in the same call.
        preferencesManager.putInteger(KEY_CURRENT_ENCRYPTION_TYPE, encryptionType.ordinal());
        mCurrentEncryptionType = encryptionType;
    }

    /**
     * Only fills a null type; a type already cached is never replaced here.
     */
    private void updateWithDefaultEncryptionIfNeeded() {
        if (mCurrentEncryptionType == null) {
            setStoredEncryptionType(DEFAULT_ENCRYPTION_TYPE);
        }
    }
}
