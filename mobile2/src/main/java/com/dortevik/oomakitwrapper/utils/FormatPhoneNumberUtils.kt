/*
 * Parses, validates and formats phone numbers with libphonenumber against a shared, mutable
 * current region. setRegion and setDialPlan change that region, and every later parse and format
 * call uses it, so the same input can format differently after a region change. Inputs first pass
 * through normaliseNumber, which turns a leading 011 into a plus and strips other characters.
 * formatRemotePhoneNumber then chooses a national or international layout, and getPhoneNumber
 * builds on both for the validity checks.
 */
package com.dortevik.oomakitwrapper.utils

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class FormatPhoneNumberUtils {
    companion object {
        /**
         * Replaced by a plus only when these are the very first three characters of the raw input.
         */
        private const val INIT_PREFIX = "011"
        private const val PLUS_SYMBOL = "+"
        /**
         * The whole string must match, so any letter or a star makes the input fail
         * isKindOfPhoneNumber.
         */
        private val phoneNumberRegex = Regex("[+#()\\-0-9 ]+")
        private var defaultRegion = "US"
        /**
         * Can become null through setRegion, and getCurrentRegion then falls back to
         * defaultRegion.
         */
        private var currentRegion: String? = "US"
        private val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

        /**
         * Parses the cleaned text only when cleaning produced a leading plus; otherwise the raw
         * input is parsed against currentRegion, and a parse error yields null.
         */
        private fun getPhoneNumber(remoteNumber: String): Phonenumber.PhoneNumber? {
            if (!isKindOfPhoneNumber(remoteNumber)) {
                return null
            }

            val cleanPhoneNumberInput =
                normaliseNumber(formatRemotePhoneNumber(remoteNumber), true)
            return try {
                phoneNumberUtil.parse(
                    if (cleanPhoneNumberInput.startsWith(
                            PLUS_SYMBOL
                        )
                    ) cleanPhoneNumberInput
                    else remoteNumber,
                    currentRegion
                )
            } catch (e: NumberParseException) {
                null
            }
        }

        fun isKindOfPhoneNumber(phoneNumber: String): Boolean {
            return phoneNumber.length >= 3 && phoneNumber.matches(phoneNumberRegex)
        }

        /**
         * Derives the region from a number. For example, input normalised to a leading +44 sets
         * the region to that number's own region code, and later inputs without a plus are read in
         * that region.
         */
        fun setRegion(remoteNumber: String) {
            try {
                val cleanPhoneNumberInput =
                    normaliseNumber(formatRemotePhoneNumber(remoteNumber), true)
                val numberProto = phoneNumberUtil.parse(
                    cleanPhoneNumberInput,
                    currentRegion
                )
                // This is null when no single region matches the number. The main region of the
                // number's country code is then used instead.
                currentRegion = phoneNumberUtil.getRegionCodeForNumber(numberProto)
                if (currentRegion == null) {
                    val countryCode = numberProto.countryCode
                    currentRegion = phoneNumberUtil.getRegionCodeForCountryCode(countryCode)
                }
            } catch (numberParseException: NumberParseException) {
                // The current region stays as it is
            }
        }

        fun setDialPlan(currentDialplan: String) {
            currentRegion = currentDialplan
        }

        fun getCurrentRegion(): String {
            return currentRegion ?: defaultRegion
        }

        /**
         * True only when the number parses and its uppercased region equals the string form of a
         * SupportedCallForwardRegion entry; an unparseable number or one with no single region
         * gives false.
         */
        fun isNumberValidForProvidedRegion(remoteNumber: String): Boolean {
            getPhoneNumber(remoteNumber)?.let {
                val phoneNumberProto = it
                val phoneNumberRegion = phoneNumberUtil.getRegionCodeForNumber(phoneNumberProto)
                return phoneNumberRegion?.let {
                    SupportedCallForwardRegion.entries.map { region ->
                        region.toString()
                    }.contains(it.uppercase())
                } ?: false
            } ?: return false
        }

        fun isValidPhoneNumber(remoteNumber: String): Boolean {
            getPhoneNumber(remoteNumber)?.let {
                return phoneNumberUtil.isValidNumber(it)
            }
            return false
        }

        /**
         * With isInternational set, a valid number becomes its country code followed by its
         * national number with no plus, and anything else returns the input unchanged. Otherwise
         * only the digits are parsed in currentRegion, and a valid result gives the national
         * number alone.
         */
        fun getInternationalOrDomesticNumber(
            remoteNumber: String,
            isInternational: Boolean
        ): String {
            try {

                if (isInternational) {
                    getPhoneNumber(remoteNumber)?.let {
                        if (phoneNumberUtil.isValidNumber(it)) {
                            val countryCode = it.countryCode
                            val number = it.nationalNumber
                            return "$countryCode$number"
                        } else {
                            formatToE164(remoteNumber)
                        }
                    }
                } else {
                    val cleanPhoneNumberInput =
                        normaliseNumber(formatRemotePhoneNumber(remoteNumber), false)
                    val phoneNumber = phoneNumberUtil.parse(cleanPhoneNumberInput, currentRegion)
                    if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                        return phoneNumber.nationalNumber.toString()
                    }

                }
                return remoteNumber
            } catch (e: NumberParseException) {
                return remoteNumber
            }
        }

        /**
         * A number belonging to another known region gets the INTERNATIONAL layout. One in
         * currentRegion or with no region gets NATIONAL, and an invalid or unparseable input
         * returns the normalised text.
         */
        fun formatRemotePhoneNumber(remoteNumber: String): String {
            val cleanPhoneNumberInput = normaliseNumber(remoteNumber, true)
            return try {
                val phoneNumber = phoneNumberUtil.parse(cleanPhoneNumberInput, currentRegion)
                if (!phoneNumberUtil.isValidNumber(phoneNumber)) cleanPhoneNumberInput
                else if (phoneNumberUtil.getRegionCodeForNumber(phoneNumber) != null
                    && phoneNumberUtil.getRegionCodeForNumber(phoneNumber) != currentRegion
                ) phoneNumberUtil.format(
                    phoneNumber,
                    PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
                )
                else phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            } catch (e: Exception) {
                cleanPhoneNumberInput
            }
        }

        /**
         * Unlike formatRemotePhoneNumber, this parses the raw input without normalising it and
         * skips the validity check. The equality test runs first, so with a null currentRegion a
         * number with no region takes the NATIONAL branch.
         */
        fun formatPhoneNumberInput(phoneNumberFromInput: String): String {
            return try {
                val phoneNumberProto = phoneNumberUtil.parse(phoneNumberFromInput, currentRegion)
                val phoneNumberRegion = phoneNumberUtil.getRegionCodeForNumber(phoneNumberProto)
                when {
                    phoneNumberRegion == currentRegion -> phoneNumberUtil.format(
                        phoneNumberProto,
                        PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                    )

                    phoneNumberRegion == null -> phoneNumberFromInput

                    else -> phoneNumberUtil.format(
                        phoneNumberProto,
                        PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
                    )
                }
            } catch (numberParseException: NumberParseException) {
                phoneNumberFromInput
            }
        }

        /**
         * Parse errors reach the caller as NumberParseException.
         */
        fun formatToE164(phone: String): String {
            val number: Phonenumber.PhoneNumber = phoneNumberUtil.parse(phone, currentRegion)
            return phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
        }

        /**
         * Example: "011 44 (20) 12" first becomes "+ 44 (20) 12". With keepPlus that yields
         * "+442012", and without it "442012". A leading space blocks the 011 replacement because
         * the prefix check runs before stripping.
         */
        fun normaliseNumber(remoteNumber: String, keepPlus: Boolean): String {
            return (if (remoteNumber.startsWith(INIT_PREFIX))
                remoteNumber.replaceFirst(INIT_PREFIX, PLUS_SYMBOL)
            else remoteNumber)
                .replace(
                    (if (keepPlus) "[^*#+0-9]"
                    else "[^\\d]").toRegex(), ""
                )
        }
    }

}
