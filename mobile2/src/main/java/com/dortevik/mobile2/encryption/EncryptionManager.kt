/*
 * Picks the decryption strategy from the encryption type stored through PreferencesManager, which
 * is read once when the object is built. It falls back to AES when the stored integer maps to no
 * type. Each decrypt call builds a fresh strategy through EncryptionFactory and passes the user
 * key inside an args map under USER_KEY.
 */
package com.dortevik.mobile2.encryption

import android.content.Context
import com.dortevik.mobile2.preferences.PreferencesManager

class EncryptionManager(context: Context) {

    private val DEFAULT_ENCRYPTION_TYPE: EncryptionType = EncryptionType.AES
    private var mEncryptionFactory: EncryptionFactory? = null
    private var mCurrentEncryptionType: EncryptionType? = null

    init {
        mEncryptionFactory = EncryptionFactory(context)
        mCurrentEncryptionType = storedEncryptionType
    }

    fun decrypt(data: String?, userKey: String): String? {
        updateWithDefaultEncryptionIfNeeded()
        return mCurrentEncryptionType?.let {
            mEncryptionFactory?.createEncryptionStrategy(it)
        }?.decrypt(data, createDefaultCryptoArgs(userKey))
    }

    private fun createDefaultCryptoArgs(userKey: String): Map<String, Any> {
        val cryptoArgs = HashMap<String, Any>()
        cryptoArgs[EncryptionStrategy.USER_KEY] = userKey
        return cryptoArgs
    }

    private val storedEncryptionType: EncryptionType?
        private get() {
            val encryptionType: Int = PreferencesManager.getEncryptionType()
            return EncryptionType.fromValue(encryptionType)
        }

    /**
     * Once the fallback is set it stays, because preferences are never read again after init.
     */
    private fun updateWithDefaultEncryptionIfNeeded() {
        if (mCurrentEncryptionType == null) {
            mCurrentEncryptionType = DEFAULT_ENCRYPTION_TYPE
        }
    }
}
