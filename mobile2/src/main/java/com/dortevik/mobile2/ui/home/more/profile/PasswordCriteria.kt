/*
 * Gives each password rule its own bit, so several rules fit into one integer mask.
 */
package com.dortevik.mobile2.ui.home.more.profile

enum class PasswordCriteria(val bitValue: Int) {
    MIN_LENGTH(1 shl 0),
    HAS_LOWERCASE(1 shl 1),
    HAS_UPPERCASE(1 shl 2),
    HAS_DIGIT(1 shl 3),
    HAS_SPECIAL_CHAR(1 shl 4),
    MAX_LENGTH(1 shl 5)
}
