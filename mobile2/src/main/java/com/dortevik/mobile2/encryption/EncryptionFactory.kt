/*
 * Maps an EncryptionType to a newly built strategy on every call. A null type, or one not listed,
 * throws IllegalArgumentException.
 */
package com.dortevik.mobile2.encryption

import android.content.Context

// Factory pattern

class EncryptionFactory(private val context: Context) {
    fun createEncryptionStrategy(type: EncryptionType?): EncryptionStrategy {
        return when (type) {
            EncryptionType.RSA -> RsaEncryptionStrategy(context)
            EncryptionType.AES -> AesEncryptionStrategy()
            else -> throw IllegalArgumentException("Strategy class is not defined for type " + type?.name)
        }
    }
}
