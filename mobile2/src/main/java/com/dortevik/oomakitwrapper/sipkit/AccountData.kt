/*
 * Holds the login, SIP login and display name of one account.
 */
package com.dortevik.oomakitwrapper.sipkit

data class AccountData(
    val login: String,
    val sipLogin: String,
    val displayName: String
)
