/*
 * Encrypts and decrypts short strings with an RSA key pair held in the Android Keystore under a
 * fixed alias. The constructor loads the keystore and generates the pair only when isInitialized
 * finds no entry with a certificate chain. encrypt and decrypt check this again on every call and
 * return null if the pair is missing or the cipher fails. The encryption data map is ignored.
 * encrypt Base64-encodes the UTF-8 text, encrypts it with the public key and Base64-encodes the
 * result, and decrypt undoes the three steps in reverse order.
 */
package com.dortevik.android.asl.managers.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.dortevik.android.asl.utils.ASLog;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.Map;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * Implementation of RSA encryption algorithm with a key pair kept in the Android Keystore.
 * Basic working flow is the following:
 * - generate and store (if needed) the key pair in the Android Keystore;
 * - then Base64-encode the plain text and encrypt it with the public key.
 */
public class RsaEncryptionStrategy implements EncryptionStrategy {

    private static final String KEY_ALGORITHM_RSA = "RSA";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String ALIAS = "ooma";
    private static final int KEY_SIZE = 2048;
    /**
     * If loading fails, isInitialized reports false and every encrypt and decrypt call returns
     * null.
     */
    private KeyStore mKeyStore;

    public RsaEncryptionStrategy(Context context) {
        try {
            mKeyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android Keystore takes no input stream or password; load(null) just opens it.
            mKeyStore.load(null);
            if (!isInitialized()) {
                initKeyStore(context);
            }
        } catch (GeneralSecurityException | IOException e) {
            ASLog.e("KeyStoreManager creating exception: " + e.getMessage());
        }
    }

    private boolean isInitialized() {
        boolean isInitialized = false;
        try {
            if (mKeyStore != null) {
                Certificate[] chain = mKeyStore.getCertificateChain(ALIAS);
                // Both the alias and its certificate chain must be present; an alias without a
                // chain counts as uninitialized, and the constructor generates a pair again.
                isInitialized = mKeyStore.containsAlias(ALIAS) && chain != null;
            }
        } catch (GeneralSecurityException e) {
            ASLog.e("Init keystore exception: " + e.getMessage());
        }
        return isInitialized;
    }

    private void initKeyStore(Context context) {
        ASLog.d("Start init KeyStore");
        try {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid for one year from generation, and the pair is
            // generated only when none is found.
            end.add(Calendar.YEAR, 1);

            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(ALIAS)
                    .setKeyType(KEY_ALGORITHM_RSA)
                    .setKeySize(KEY_SIZE)
                    .setSubject(new X500Principal("CN=" + ALIAS))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();

            KeyPairGenerator generator = KeyPairGenerator
                    .getInstance(KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
            generator.initialize(spec);
            // The keystore stores the generated pair under the alias, so the returned object is
            // not kept.
            generator.generateKeyPair();
        } catch (GeneralSecurityException | IllegalStateException e) {
            ASLog.e("Init keystore exception: " + e.getMessage());
        }
        ASLog.d("End init KeyStore");
    }

    @Override
    public String encrypt(final String message, Map<String, Object> encryptionData) {
        ASLog.d("Start encrypting data");
        String encodedString = null;
        if (isInitialized()) {
            try {
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(ALIAS,
                        null);
                Cipher input = Cipher.getInstance(CIPHER_TRANSFORMATION);
                input.init(Cipher.ENCRYPT_MODE, entry.getCertificate().getPublicKey());
                // Base64 inflates the input by about a third, and RSA with PKCS#1 v1.5 padding and
                // a 2048-bit key takes at most 245 bytes, so only short messages fit; longer ones
                // make doFinal throw, which is logged and gives null.
                byte[] base64Value = Base64.encode(message.getBytes(StandardCharsets.UTF_8),
                        Base64.DEFAULT);
                byte[] ciphertext = input.doFinal(base64Value);
                encodedString = Base64.encodeToString(ciphertext, Base64.DEFAULT);
            } catch (GeneralSecurityException e) {
                ASLog.e("Encrypting exception: " + e.getMessage());
            }
        }
        ASLog.d("End encrypting data");
        return encodedString;
    }

    @Override
    public String decrypt(String base64Data, Map<String, Object> encryptionData) {
        ASLog.d("Start decrypting data");
        String decryptedValue = null;
        if (isInitialized()) {
            try {
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(ALIAS,
                        null);
                Cipher output = Cipher.getInstance(CIPHER_TRANSFORMATION);
                output.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
                // The input must be encrypt's Base64 output; decryption yields Base64 text, which
                // is decoded once more to get the UTF-8 bytes.
                byte[] cipherData = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
                byte[] encodedData = output.doFinal(cipherData);
                byte[] data = Base64.decode(encodedData, Base64.DEFAULT);
                decryptedValue = new String(data, StandardCharsets.UTF_8);
            } catch (GeneralSecurityException e) {
                ASLog.e("Decrypting exception: " + e.getMessage());
            }
        }
        ASLog.d("End decrypting data");
        return decryptedValue;
    }
}
