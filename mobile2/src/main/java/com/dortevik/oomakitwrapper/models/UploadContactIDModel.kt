/*
 * Pairs an UploadContact with success and updated flags, none of them defaulted.
 */
package com.dortevik.oomakitwrapper.models

data class UploadContactIDModel (
    val success: Boolean,
    val updated: Boolean,
    val contact: UploadContact
)
