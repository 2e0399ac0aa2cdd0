/*
 * Decrypts with an RSA private key kept in the Android key store under ALIAS, creating a 2048-bit
 * key pair there when none exists. The constructor loads the key store and generates the pair if
 * isInitialized finds no alias with a certificate chain. decrypt checks isInitialized again and
 * returns null when the key is still absent. Setup and decryption errors are logged rather than
 * thrown, so callers see only a null result.
 */
package com.dortevik.mobile2.encryption

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import android.util.Log
import java.io.IOException
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.Certificate
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

private val ANDROID_KEY_STORE = "AndroidKeyStore"
private val KEY_ALGORITHM_RSA = "RSA"
private val ALIAS = "ooma"

class RsaEncryptionStrategy(private val context: Context) : EncryptionStrategy {

    private val CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private val KEY_SIZE = 2048
    /**
     * Stays null if getInstance or load fails. In that case isInitialized is false and decrypt
     * returns null.
     */
    private var mKeyStore: KeyStore? = null

    init {
        try {
            mKeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply {
                // A KeyStore must be loaded before any alias lookup, and the Android key store
                // takes no load parameters.
                load(null)
            }
            if (!isInitialized) {
                initKeyStore(context)
            }
        } catch (e: GeneralSecurityException) {
            Log.e("RsaEncryptionStrategy", "KeyStoreManager creating exception: " + e.message)
        } catch (e: IOException) {
            Log.e("RsaEncryptionStrategy", "KeyStoreManager creating exception: " + e.message)
        }
    }

    /**
     * This is true only when the alias exists and has a certificate chain. A
     * GeneralSecurityException during the lookup counts as not initialized.
     */
    private val isInitialized: Boolean
        private get() {
            try {
                mKeyStore?.let {
                    val certificateChain: Array<Certificate>? = it.getCertificateChain(ALIAS)
                    mKeyStore?.let { keyStore ->
                        if (keyStore.containsAlias(ALIAS) && certificateChain != null) {
                            return true
                        }
                    }
                }
            } catch (e: GeneralSecurityException) {
                Log.e("RsaEncryptionStrategy", "Init keystore exception: " + e.message)
            }
            return false
        }

    /**
     * Generates the pair inside the Android key store under ALIAS, with a self-signed certificate
     * valid for one year from now and serial number 1. The returned pair is not kept because the
     * key store holds it.
     */
    private fun initKeyStore(context: Context) {
        Log.e("RsaEncryptionStrategy", "Start init KeyStore")
        try {
            val startDate: Calendar = Calendar.getInstance()
            val endDate: Calendar = Calendar.getInstance()
            endDate.add(Calendar.YEAR, 1)
            val keyPairGeneratorSpec: KeyPairGeneratorSpec = KeyPairGeneratorSpec.Builder(context)
                .setAlias(ALIAS)
                .setKeyType(KEY_ALGORITHM_RSA)
                .setKeySize(KEY_SIZE)
                .setSubject(X500Principal("CN=ooma"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(startDate.time)
                .setEndDate(endDate.time)
                .build()
            val keyPairGenerator: KeyPairGenerator =
                KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA, ANDROID_KEY_STORE)
            keyPairGenerator.initialize(keyPairGeneratorSpec)
            keyPairGenerator.generateKeyPair()
        } catch (e: GeneralSecurityException) {
            Log.e("RsaEncryptionStrategy", "Init keystore exception: " + e.message)
        } catch (e: IllegalStateException) {
            Log.e("RsaEncryptionStrategy", "Init keystore exception: " + e.message)
        }
        Log.d("RsaEncryptionStrategy", "End init KeyStore")
    }

    override fun decrypt(data: String?, args: Map<String, Any>?): String? {
        Log.d("RsaEncryptionStrategy", "Start decrypting data")
        var decryptedData: String? = null
        if (isInitialized) {
            try {
                val keyStoreEntry: KeyStore.PrivateKeyEntry =
                    mKeyStore?.getEntry(ALIAS, null) as KeyStore.PrivateKeyEntry
                val cipher: Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
                val privateKey: PrivateKey = keyStoreEntry.privateKey
                cipher.init(Cipher.DECRYPT_MODE, privateKey)
                // The input is Base64-decoded and decrypted with PKCS#1 v1.5 padding. The
                // resulting bytes are then Base64-decoded once more before being read as UTF-8. A
                // 2048-bit key means 256 bytes of ciphertext and at most 245 bytes of plaintext.
                decryptedData = data?.toByteArray()?.let { Base64.decode(it, Base64.DEFAULT) }
                    ?.let { cipher.doFinal(it) }?.let { Base64.decode(it, Base64.DEFAULT) }
                    ?.toString(Charsets.UTF_8)
            } catch (e: GeneralSecurityException) {
                android.util.Log.e("RsaEncryptionStrategy", "Decrypting exception: " + e)
            }
        }
        Log.d("RsaEncryptionStrategy", "End decrypting data")
        return decryptedData
    }
}
