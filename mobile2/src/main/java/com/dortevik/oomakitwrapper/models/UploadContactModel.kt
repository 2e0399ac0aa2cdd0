/*
 * Wraps exactly one UploadContact under a single contact field, nothing more.
 */
package com.dortevik.oomakitwrapper.models

data class UploadContactModel(
    val contact: UploadContact
)
