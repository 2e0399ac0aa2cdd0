package com.dortevik.oomakitwrapper

/**
 * Every operation reports its result through callbacks, and failure receives an integer error
 * code.
 */
interface OomaLogin {
    /**
     *  using these functions you can authorize and deauthorize user or change user password
     */
    fun authoruze(
        username: String,
        password: String,
        success: () -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Takes no credentials and reports its outcome through the same callback pair.
     */
    fun deauthorize(success: () -> Unit, failure: (Int) -> Unit)

    fun updatePassword(
        currentPassword: String,
        newPassword: String,
        success: () -> Unit,
        failure: (Int) -> Unit
    )

    fun resetPassword(
        phone: String,
        email: String,
        success: () -> Unit,
        failure: (Int) -> Unit
    )

    /** Indicates whether the user is authorized. */
    fun isAuthorized(): Boolean
}
