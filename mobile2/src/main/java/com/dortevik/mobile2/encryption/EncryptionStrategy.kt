/*
 * Common decrypt contract. Extra inputs travel in the args map under keys such as USER_KEY.
 */
package com.dortevik.mobile2.encryption

//Strategy pattern

interface EncryptionStrategy {

    fun decrypt(data: String?, args: Map<String, Any>?): String?

    companion object {
        const val USER_KEY = "user_key"
    }
}
