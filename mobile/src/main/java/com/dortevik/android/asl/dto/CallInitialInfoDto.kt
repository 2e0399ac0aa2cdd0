/*
 * Holds a call's initial display data. Every field has a default, either an empty string or a null
 * contact.
 */
package com.dortevik.android.asl.dto

import com.dortevik.android.asl.models.ContactModel

data class CallInitialInfoDto(
    val ownDirectPhoneNumber: String = "",
    val contactNameOrPhoneNumber: String = "",
    val contactAvatarUri: String = "",
    val contact: ContactModel? = null
)
