/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived by PBKDF2 from the
 * string stored under USER_KEY in the encryption data. encrypt draws a fresh random salt on each
 * call, derives the key through getEncryptionKey, and packs salt, IV and ciphertext into one
 * Base64 string. decrypt splits that layout at the same fixed offsets, derives the key again from
 * the stored salt and reverses the cipher. Security exceptions are logged and give null.
 */
package com.dortevik.android.asl.managers.crypto;

import android.util.Base64;

import com.dortevik.android.asl.utils.ASLog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class implements AES encryption strategy. The key to encipher the data is derived with
 * PBKDF2 from the User Key (passed under USER_KEY) and a random salt.
 * After the encryption, class returns the generated salt, the Initialization Vector (IV) and the
 * ciphertext as one Base64-encoded stream of bytes.
 */
public class AesEncryptionStrategy implements EncryptionStrategy {

    private static final String HASH_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String ENCRYPTION_ALGORITHM = "AES";
    private static final String CIPHER_TRANSFORMATION = ENCRYPTION_ALGORITHM + "/CBC/PKCS7Padding";
    private static final int KEY_GENERATION_ITERATION_COUNT = 10_000;
    private static final int KEY_SIZE = 256;
    /**
     * Salt length in bytes, not bits; the same constant fixes where the IV starts in the packed
     * data.
     */
    private static final int SALT_SIZE = 1024;

    @Override
    public String encrypt(final String message, Map<String, Object> encryptionData) {
        String userKey = (String) encryptionData.get(USER_KEY);
        ASLog.d("Start encrypting data");
        String encodedString = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // A new salt on each call means the same message and user key give a different key and
            // output every time.
            byte[] salt = new byte[SALT_SIZE];
            SecureRandom sr = new SecureRandom();
            sr.nextBytes(salt);

            SecretKey key = getEncryptionKey(userKey, salt);
            // No IV is passed, so the cipher picks one; it is read back after encryption and
            // stored with the output.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] ciphertext = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
            int blockSize = cipher.getBlockSize();
            byte[] iv = getIv(blockSize, cipher.getIV());
            // Layout is salt, then one block of IV, then ciphertext. With a 16-byte AES block, a
            // 5-byte message pads to 16, so the array is 1024 + 16 + 16 = 1056 bytes before
            // Base64.
            byte[] result = new byte[SALT_SIZE + blockSize + ciphertext.length];
            System.arraycopy(salt, 0, result, 0, SALT_SIZE);
            System.arraycopy(iv, 0, result, SALT_SIZE, blockSize);
            System.arraycopy(ciphertext, 0, result, SALT_SIZE + blockSize, ciphertext.length);


            // Working buffers are cleared once they are copied into the result.
            zeroArray(salt);
            zeroArray(iv);
            zeroArray(ciphertext);

            encodedString = Base64.encodeToString(result, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            ASLog.e("Encrypting exception: " + e.getMessage());
        }
        ASLog.d("End encrypting data");
        return encodedString;
    }

    @Override
    public String decrypt(String base64Data, Map<String, Object> encryptionData) {
        String userKey = (String) encryptionData.get(USER_KEY);
        ASLog.d("Start decrypting data");
        String decryptedValue = null;
        // A null input or a missing user key returns null without touching the cipher.
        if (base64Data != null && userKey != null) {
            byte[] cipherData = Base64.decode(base64Data, Base64.DEFAULT);
            byte[] salt = new byte[SALT_SIZE];
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
                int blockSize = cipher.getBlockSize();
                // Data no longer than the salt plus one block holds no ciphertext, so null is
                // returned; with a 16-byte block, that is 1040 bytes or fewer.
                if (cipherData.length > SALT_SIZE + blockSize) {
                    System.arraycopy(cipherData, 0, salt, 0, SALT_SIZE);

                    SecretKey key = getEncryptionKey(userKey, salt);
                    AlgorithmParameterSpec ivSpec = new IvParameterSpec(cipherData, SALT_SIZE, blockSize);
                    cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);

                    int encodedLength = cipherData.length - SALT_SIZE - blockSize;
                    // A wrong user key or corrupted data makes this step throw; the exception is
                    // caught below and logged, and the result stays null.
                    byte[] decodedValue = cipher.doFinal(cipherData, SALT_SIZE + blockSize, encodedLength);
                    decryptedValue = new String(decodedValue, StandardCharsets.UTF_8);
                    zeroArray(decodedValue);
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                ASLog.e("Decrypting exception: " + e.getMessage());
            }
            ASLog.d("End decrypting data");
            zeroArray(cipherData);
            zeroArray(salt);
        }
        return decryptedValue;
    }

    /**
     * Runs 10,000 rounds of HMAC-SHA1 to produce 256 bits, then wraps them again as an AES key
     * that the cipher accepts.
     */
    private SecretKey getEncryptionKey(String userKey, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(HASH_ALGORITHM);
        PBEKeySpec keySpec = new PBEKeySpec(userKey.toCharArray(),
                salt,
                KEY_GENERATION_ITERATION_COUNT,
                KEY_SIZE);

        SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
        return new SecretKeySpec(secretKey.getEncoded(), ENCRYPTION_ALGORITHM);
    }

    private void zeroArray(byte[] data) {
        Arrays.fill(data, (byte) 0);
    }

    /**
     * Returns the cipher's IV, or a zero-filled block of blockSize bytes when it has none, so the
     * packed output keeps its fixed offsets.
     */
    private byte[] getIv(int blockSize, byte[] iv) {
        byte[] result;
        if (iv != null) {
            result = iv;
        } else {
            result = new byte[blockSize];
            zeroArray(result);
        }
        return result;
    }
}
