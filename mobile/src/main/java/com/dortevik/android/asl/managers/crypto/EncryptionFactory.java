package com.dortevik.android.asl.managers.crypto;

import android.content.Context;

/**
 * EncryptionStrategy factory class.
 */
public class EncryptionFactory {
    private Context mContext;

    public EncryptionFactory(Context context) {
        this.mContext = context;
    }

    /**
     * Creates concrete encryption strategy class by incoming type.
     *
     * @param type EncryptionStrategy type: RSA or AES.
     * @return the realization of EncryptionStrategy. Never returns null.
     */
    public EncryptionStrategy createEncryptionStrategy(EncryptionType type) {
        // A null type throws NullPointerException at the switch. The default branch is reached
        // only by a constant that has no case here.
        switch (type) {
            case RSA:
                // The RSA strategy needs the context to generate its key pair in the Android
                // Keystore.
                return new RsaEncryptionStrategy(mContext);
            case AES:
                return new AesEncryptionStrategy();
            default:
                throw new IllegalArgumentException(
                        "Strategy class is not defined for type " + type.name());
        }
    }
}
