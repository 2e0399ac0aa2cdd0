package com.dortevik.mobile2.encryption

enum class EncryptionType() {
    RSA(),
    AES();

    companion object {
        /**
         * Maps the stored integer to a type: 0 gives RSA, 1 gives AES, and any other value gives
         * null.
         */
        fun fromValue(value: Int): EncryptionType? {
            return when (value) {
                0 -> RSA
                1 -> AES
                else -> null
            }
        }
    }
}
