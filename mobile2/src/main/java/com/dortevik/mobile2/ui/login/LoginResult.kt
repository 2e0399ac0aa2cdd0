package com.dortevik.mobile2.ui.login

/**
 * Authentication result: success flag or error code.
 */
data class LoginResult(
    val success: Boolean = false,
    val error: Int = 0,
)
