/*
 * Turns an integer mask of satisfied password rules into one Boolean property per rule. On first
 * access the lazy map tests each PasswordCriteria bit against the mask, and every getter reads
 * from that map.
 */
package com.dortevik.mobile2.ui.home.more.profile

class PasswordValidator(private val passwordStrengthIntValue: Int) {
    /**
     * For example, a mask of 9 (bits 0 and 3) maps only MIN_LENGTH and HAS_DIGIT to true.
     */
    private val criteriaFlags: Map<PasswordCriteria, Boolean> by lazy {
        PasswordCriteria.entries.associateWith { criterion ->
            (criterion.bitValue and passwordStrengthIntValue) != 0
        }
    }

    val isMinLengthSatisfied: Boolean
        get() = criteriaFlags[PasswordCriteria.MIN_LENGTH] ?: false

    val hasLowercase: Boolean
        get() = criteriaFlags[PasswordCriteria.HAS_LOWERCASE] ?: false

    val hasUppercase: Boolean
        get() = criteriaFlags[PasswordCriteria.HAS_UPPERCASE] ?: false

    val hasDigit: Boolean
        get() = criteriaFlags[PasswordCriteria.HAS_DIGIT] ?: false

    val hasSpecialChar: Boolean
        get() = criteriaFlags[PasswordCriteria.HAS_SPECIAL_CHAR] ?: false

    val isMaxLengthSatisfied: Boolean
        get() = criteriaFlags[PasswordCriteria.MAX_LENGTH] ?: false
}
