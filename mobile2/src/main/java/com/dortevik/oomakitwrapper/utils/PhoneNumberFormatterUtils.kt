/*
 * Formats and normalizes phone number strings with libphonenumber and Android's PhoneNumberUtils,
 * all through companion functions that share no mutable state. formatPhoneNumber builds a display
 * form for a given region and leaves anonymous, restricted or all-zero numbers untouched.
 * getNormalizedNumber reduces a number to bare digits under US rules, dropping a leading 1 or 011.
 * isKindOfPhoneNumber only checks which characters appear. A parse failure in either of the first
 * two returns the input unchanged.
 */
package com.dortevik.oomakitwrapper.utils

import android.telephony.PhoneNumberUtils
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneNumberFormatterUtils {

    companion object {
        private const val ANONYMOUS_NUMBER = "anonymous"
        private const val RESTRICTED_NUMBER = "restricted"
        /**
         * Matches one or more digits, whitespace, plus, hash, parentheses or hyphens, so "(555)
         * 123-4567" matches while an empty string or anything with letters does not.
         */
        private val phoneNumberPattern = "^[+#\\(\\)\\-\\s\\d]+\$".toRegex()
        private val internationalPhoneNumberPattern = "^\\+1\\d{10}$".toRegex()
        private const val INIT_PREFIX = "011"
        private const val PLUS_SYMBOL = "+"
        private const val US_INTERNATIONAL_PREFIX = "1"

        fun formatPhoneNumber(phoneNumber: String, countryCode: String): String {
            var phoneNumber = phoneNumber
            if (!isAnonymous(phoneNumber)) {
                val phoneUtil = PhoneNumberUtil.getInstance()

                try {
                    var phone: Phonenumber.PhoneNumber = phoneUtil.parse(phoneNumber, countryCode)
                    // A number valid for the region is formatted from its national digits alone,
                    // so a country prefix such as +1 is dropped from the display.
                    if (phoneUtil.isValidNumberForRegion(phone, countryCode)) {
                        // Remove the leading + and format.
                        phoneNumber = PhoneNumberUtils.formatNumber(
                            phone.nationalNumber.toString(), countryCode
                        )
                    } else {
                        val number: String = PhoneNumberUtils.stripSeparators(phoneNumber)

                        // A number invalid in every region and lacking a plus is reparsed as if
                        // its digits began with a country code, so "442071234567" under "US" is
                        // retried as "+442071234567". A throw from this reparse is caught below
                        // and leaves the original string.
                        if (!phoneUtil.isValidNumber(phone)) {
                            if (!number.startsWith("+")) {
                                phone = phoneUtil.parse("+$number", countryCode)
                            }
                        }
                        // When the number is now valid, it is rebuilt as plus, country code and
                        // national digits before formatting.
                        if (phoneUtil.isValidNumber(phone)) {
                            val e164Phone =
                                phone.countryCode.toString() + phone.nationalNumber.toString()
                            phoneNumber = PhoneNumberUtils.formatNumber("+$e164Phone", countryCode)
                        } else {
                            // Use given phone number.
                            phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber, countryCode)
                        }
                    }
                } catch (e: NumberParseException) {
                    // Do nothing
                }
            }
            return phoneNumber
        }

        /**
         * True only for eleven digits that start with 1, such as "15551234567".
         */
        private fun isPhoneNumberInUSInternationalFormat(phoneNumber: String): Boolean {
            return internationalPhoneNumberPattern.matches(
                PLUS_SYMBOL + phoneNumber
            )
        }

        private fun normalizeInternationalPhoneNumber(inputPhoneNumber: String): String {
            val numericPhoneNumber = inputPhoneNumber.replace("[^\\d]".toRegex(), "")
            // Drops the leading 1 of an eleven-digit number, turning "15551234567" into
            // "5551234567". Any other input comes back as its digits unchanged.
            return if (numericPhoneNumber.length == 11 && inputPhoneNumber.startsWith(
                    US_INTERNATIONAL_PREFIX
                )
            ) {
                numericPhoneNumber.substring(1)
            } else {
                numericPhoneNumber
            }
        }

        fun isKindOfPhoneNumber(phoneNumber: String): Boolean {
            return phoneNumberPattern.matches(phoneNumber)
        }

        fun getNormalizedNumber(contactNumber: String): String {
            if (contactNumber.isNotEmpty()) {
                val phoneUtil = PhoneNumberUtil.getInstance()

                try {
                    // Parsing must succeed before any branch runs, and a NumberParseException
                    // returns the input unchanged.
                    val numberProto = phoneUtil.parse(contactNumber, "US")
                    var digitsOnly = getDigitsOnly(contactNumber)

                    // The 011 check looks at the raw input, so only numbers that literally begin
                    // with 011 lose that prefix, as "011 44 20" becomes "4420".
                    if (isPhoneNumberInUSInternationalFormat(digitsOnly)) {
                        digitsOnly = normalizeInternationalPhoneNumber(digitsOnly)
                    } else if (contactNumber.startsWith(INIT_PREFIX)) {
                        // Removes "011" from the digits.
                        digitsOnly = digitsOnly.replaceFirst(INIT_PREFIX.toRegex(), "")
                    } else {
                        // Otherwise a valid US number yields its national digits, so "(555)
                        // 123-4567" gives "5551234567". An invalid one returns all of its digits.
                        return if (phoneUtil.isValidNumberForRegion(
                                numberProto,
                                "US"
                            )
                        ) numberProto.nationalNumber.toString() else digitsOnly
                    }

                    return digitsOnly

                } catch (e: NumberParseException) {
                    return contactNumber
                }
            }
            return contactNumber
        }

        private fun getDigitsOnly(string: String): String {
            return string.replace("\\D".toRegex(), "")
        }

        private fun isAnonymous(string: String): Boolean {
            return string.equals(ANONYMOUS_NUMBER, ignoreCase = true) ||
                    string.equals(RESTRICTED_NUMBER, ignoreCase = true) ||
                    isAllZeros(string)
        }

        /**
         * Only a string of exactly ten zeros counts, so "0000000000" matches and "000" does not.
         */
        private fun isAllZeros(string: String): Boolean {
            if (string.length != 10) {
                return false
            }

            for (i in string.indices) {
                if (string[i] != '0') {
                    return false
                }
            }

            return true
        }
    }
}
