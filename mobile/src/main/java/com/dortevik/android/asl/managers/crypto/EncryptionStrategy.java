package com.dortevik.android.asl.managers.crypto;

import java.util.Map;

/**
 * Interface of the encryption strategies.
 */
public interface EncryptionStrategy {

    /**
     * Key in encryptionData under which the AES strategy reads the user key string. The RSA
     * strategy ignores encryptionData.
     */
    String USER_KEY = "user_key";

    /**
     * Realize encryption strategy. For more information about strategy to be used see
     * 'EncryptionFactory' and 'EncryptionType' description.
     *
     * @param value the value to encrypt. Could contain any data.
     * @param encryptionData any data needed for encryption.
     * @return the encrypted value.
     */
    String encrypt(final String value, Map<String, Object> encryptionData);

    /**
     * Realize decryption strategy. For more information about strategy to be used see
     * 'EncryptionFactory' and 'EncryptionType' description.
     *
     * @param value the value to decrypt.
     * @param encryptionData any data needed for decryption.
     * @return the decrypted value.
     */
    String decrypt(String value, Map<String, Object> encryptionData);
}
