package com.dortevik.oomakitwrapper.models

/**
 * Both fields are mutable, so the hash changes whenever either is edited.
 */
data class AnonymousCallBlock(
    /**
     * Enabled or disabled.
     */
    var enabled: Boolean,

    /**
     * Treatment applied to anonymous calls.*/
    var treatment: String
)
