/*
 * Holds one contact phone number with its normalized form and type, plus a mutable blocked flag.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

data class ContactNumberModel(val number: String, val normalizedNumber:String, val type: String) {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, copy and toString
     * ignore it.
     */
    var isBlocked: Boolean = false
}
