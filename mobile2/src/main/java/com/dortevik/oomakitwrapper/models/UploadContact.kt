/*
 * Describes one contact by Int id, display name, Name and phone-number list.
 */
package com.dortevik.oomakitwrapper.models

data class UploadContact(
    val phone_numbers: ArrayList<UploadPhoneNumber>,
    val id: Int,
    val display_name: String,
    val name: Name
)
