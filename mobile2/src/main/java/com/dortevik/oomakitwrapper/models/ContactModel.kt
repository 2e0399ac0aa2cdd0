/*
 * Holds one contact; only id and name count in equals, hashCode and copy, not the mutable details
 * set later.
 */
package com.dortevik.oomakitwrapper.models

import android.net.Uri

data class ContactModel(val id: String, val name: String) {
    var avatar: Uri? = null
    var isFavorite: Boolean = false
    var lookupUri: Uri? = null
    var givenName: String = ""
    var familyName: String = ""
    var numbers: ArrayList<PhoneNumberModel> = ArrayList()
}
