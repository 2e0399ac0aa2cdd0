/*
 * Decrypts Base64 text made with AES-CBC, using a key derived from a caller-supplied string with
 * PBKDF2. The decoded bytes hold SALT_SIZE bytes of salt, then an IV one cipher block long, then
 * the ciphertext. The salt goes to getEncryptionKey and the IV goes to the cipher. Failures are
 * logged and give a null result, and the working byte arrays are zeroed afterwards.
 */
package com.dortevik.mobile2.encryption

import android.util.Base64
import android.util.Log
import java.security.GeneralSecurityException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class AesEncryptionStrategy : EncryptionStrategy {

    val ENCRYPTION_ALGORITHM = "AES"
    val CIPHER_TRANSFORMATION = ENCRYPTION_ALGORITHM + "/CBC/PKCS7Padding"
    val HASH_ALGORITHM = "PBKDF2WithHmacSHA1"
    val KEY_SIZE = 256
    /**
     * This is a count of salt bytes at the start of each payload, not a bit size.
     */
    val SALT_SIZE = 1024
    val KEY_GENERATION_ITERATION_COUNT = 10000

    override fun decrypt(data: String?, args: Map<String, Any>?): String? {
        var decryptedData: String? = null
        // The key comes from args under USER_KEY. If args is null, the entry is missing, or data
        // is null, no work is done and null is returned.
        val userKey = args?.get(EncryptionStrategy.USER_KEY) as String?
        if (data != null && userKey != null) {
            val encryptedData: ByteArray
            encryptedData = Base64.decode(data, Base64.DEFAULT)
            var decryptedDataBin: ByteArray? = null
            val salt = ByteArray(SALT_SIZE)

            try {
                val cipher: Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
                val blockSize: Int = cipher.blockSize
                // AES blocks are 16 bytes, so the payload must be longer than 1024 + 16 = 1040
                // bytes. A 1040-byte payload returns null without any exception.
                if (encryptedData.size > blockSize + SALT_SIZE) {
                    System.arraycopy(encryptedData, 0, salt, 0, SALT_SIZE)
                    cipher.init(
                            Cipher.DECRYPT_MODE, getEncryptionKey(userKey, salt),
                            IvParameterSpec(encryptedData, SALT_SIZE, blockSize)
                    )
                    // The ciphertext starts at SALT_SIZE + blockSize, which is offset 1040, and
                    // runs to the end. doFinal checks the PKCS7 padding and strips it.
                    decryptedDataBin = cipher.doFinal(
                            encryptedData, SALT_SIZE + blockSize,
                            encryptedData?.size?.minus(SALT_SIZE)?.minus(blockSize) ?: 0
                    )
                    decryptedData = decryptedDataBin?.toString(Charsets.UTF_8)
                    decryptedDataBin?.let { zeroArray(it) }
                }
            } catch (e: GeneralSecurityException) {
                Log.e("AesEncryptionStrategy", "Decrypting exception: " + e.message)
            } catch (e: IllegalArgumentException) {
                Log.e("AesEncryptionStrategy", "Decrypting exception: " + e.message)
            }
            Log.d("AesEncryptionStrategy", "End decrypting data")
            zeroArray(encryptedData)
            zeroArray(salt)
        }
        return decryptedData
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun getEncryptionKey(login: String, salt: ByteArray?): SecretKey {
        val factory: SecretKeyFactory = SecretKeyFactory.getInstance(HASH_ALGORITHM)
        val spec: KeySpec = PBEKeySpec(
            login.toCharArray(), salt, KEY_GENERATION_ITERATION_COUNT,
            KEY_SIZE
        )
        val rawKey: ByteArray = factory.generateSecret(spec).encoded
        return SecretKeySpec(rawKey, ENCRYPTION_ALGORITHM)
    }

    private fun zeroArray(array: ByteArray) {
        Arrays.fill(array, 0.toByte())
    }
}
