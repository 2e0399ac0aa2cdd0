/*
 * Immutable data class that holds one call identifier as a string.
 */
package com.dortevik.oomakitwrapper.models

data class CallDomain(
    val callId: String
)
