package com.dortevik.oomakitwrapper.models

/**
 * Only did and ring_netoutage are fixed; primary defaults to false.
 */
data class CallForward(
    val did: String,
    var external_number: String,
    var external_prompt: Boolean,
    var mode: String,
    var ring_app: Boolean,
    var ring_external: Boolean,
    var ring_local: Boolean,
    val ring_netoutage: Boolean,
    var primary: Boolean = false
)
