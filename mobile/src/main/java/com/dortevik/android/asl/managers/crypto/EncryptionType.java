/*
 * Lists the two encryption approaches; fromValue maps the stored integer 0 to RSA, 1 to AES, and
 * any other value to null.
 */
package com.dortevik.android.asl.managers.crypto;

/**
 * Types of crypto approaches.
 */
public enum EncryptionType {
    RSA,
    AES;

    public static EncryptionType fromValue(int algValue) {
        switch (algValue) {
            case 0:
                return EncryptionType.RSA;
            case 1:
                return EncryptionType.AES;
            default:
                return null;
        }
    }
}
