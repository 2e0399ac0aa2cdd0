/*
 * Holds a number's formatted and normalized forms and its type; isBlocked is left out of equality
 * and copy.
 */
package com.dortevik.oomakitwrapper.models

data class PhoneNumberModel(var formattedNumber: String, var normalizedNumber: String, val type: String) {
    var isBlocked: Boolean = false
}
