/*
 * Immutable data class that pairs an account login with its SIP login and display name.
 */
package com.dortevik.oomakitwrapper.models

data class AccountModel(
    val login: String,
    val sipLogin: String,
    val displayName: String
)
