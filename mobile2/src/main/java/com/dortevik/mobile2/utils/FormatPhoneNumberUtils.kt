/*
 * Formats, validates and normalizes phone numbers using libphonenumber's PhoneNumberUtil and
 * Android's PhoneNumberUtils, all through companion functions. Most functions parse against the
 * shared mutable region, which starts as "US". formatPhoneNumber resets that region from the
 * config's current dialplan, and parseCountryCode overwrites it with the region of whatever number
 * it parses, so later results depend on which of these ran last. A common fallback re-reads a
 * number that is invalid as typed with a leading plus, so digits that start with a country code
 * are treated as international. Parse failures become the input, false or a default, except in
 * formatToE164.
 */
package com.dortevik.mobile2.utils

import android.telephony.PhoneNumberUtils
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.oomakitwrapper.OomaConfig
import java.util.Locale
import kotlin.text.Regex

class FormatPhoneNumberUtils {
    companion object {
        private const val US_INTERNATIONAL_PREFIX = "1"
        private const val INIT_PREFIX = "011"
        private const val PLUS_SYMBOL = "+"
        private val cslLogs = CoreKitHolder.coreKit.cslLogs
        /**
         * Matches a plus, a 1, then exactly ten digits; callers prepend the plus, so "15555550100"
         * matches and "5555550100" doesn't.
         */
        private val internationalPhoneNumberPattern = Regex("^\\+1\\d{10}\$")
        /**
         * Allowed characters for isKindOfPhoneNumber: plus, hash, parentheses, dash, digits and
         * space.
         */
        private val phoneNumberRegex = Regex("[+#()\\-0-9 ]+")
        /**
         * Used whenever region is null or a parse fails.
         */
        private var defaultRegion = "US"
        /**
         * Shared by most functions in this file and assigned from getRegionCodeForNumber and from
         * the config, so readers fall back to defaultRegion.
         */
        private var region: String? = defaultRegion
        private val configInteractor: OomaConfig = CoreKitHolder.coreKit.config

        /**
         * A successful parse replaces the shared region with the number's own region; for example,
         * parsing a "+44…" number while region is "US" leaves region set to "GB" for every later
         * call. If that lookup gives null, the national number is re-read with a plus and its
         * region is returned without being stored. A NumberParseException returns "US" and leaves
         * region unchanged.
         */
        fun parseCountryCode(phoneNumber: String): String {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            try {
                val numberInfo = phoneNumberUtil.parse(phoneNumber, region).also {
                    region = phoneNumberUtil.getRegionCodeForNumber(it)
                }
                return region ?: phoneNumberUtil.getRegionCodeForNumber(phoneNumberUtil.parse("+${numberInfo.nationalNumber}", region))
            } catch (e: NumberParseException) {
                return defaultRegion
            }
        }

        /**
         * Returns whatever the last formatPhoneNumber or parseCountryCode call left in region.
         */
        fun getCurrentRegion(): String {
            return region ?: defaultRegion
        }

        /**
         * Uses only the caller's region and leaves the shared region untouched, unlike
         * formatPhoneNumber.
         */
        fun formatPhoneNumberForLogin(phoneNumber: String, region: String): String {
            return formatNumberAsPerRegion(phoneNumber, region)
        }

        fun formatPhoneNumber(phoneNumber: String): String {
            // This overwrites the shared region with the current dialplan, so parses in other
            // functions use it afterwards too.
            region = configInteractor.getCurrentDialplan()
            return formatNumberAsPerRegion(phoneNumber, region ?: defaultRegion)
        }

        /**
         * A number valid for region is formatted in national style from its national digits.
         * Otherwise, if it is not valid anywhere and has no leading plus, it is re-parsed as
         * "+digits". A now-valid number is then formatted as "+<country code><national number>".
         * Anything else, including a parse failure, returns the input unchanged. For example, "44"
         * followed by a UK national number, with region "US", fails the first check and is read as
         * a +44 number.
         */
        private fun formatNumberAsPerRegion(phoneNumber: String, region: String): String {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            // Separators are stripped only for the retry; the first parse uses the raw input.
            val remoteNumber = PhoneNumberUtils.stripSeparators(phoneNumber)
            return try {
                var number = phoneNumberUtil.parse(phoneNumber, region)
                if (phoneNumberUtil.isValidNumberForRegion(number, region)) {
                    PhoneNumberUtils.formatNumber(number.nationalNumber.toString(), region)!!
                } else {
                    // Retry with a leading plus so the number is read as international
                    if (!phoneNumberUtil.isValidNumber(number) && !remoteNumber.startsWith(PLUS_SYMBOL)) {
                        number = phoneNumberUtil.parse(PLUS_SYMBOL + remoteNumber, region)
                    }
                    (if (phoneNumberUtil.isValidNumber(number)) {
                        PhoneNumberUtils.formatNumber(
                            PLUS_SYMBOL + number.countryCode.toString() + number.nationalNumber.toString(),
                            region)
                    } else {
                        phoneNumber
                    })!!
                }
            } catch (e: NumberParseException) {
                phoneNumber
            }
        }

        /**
         * True when the number is valid for the given region. Because || short-circuits, the
         * fallback runs only after that check fails. The fallback needs at least ten normalized
         * digits, a pass from isValidPhoneNumber, and a parseCountryCode result equal to the US or
         * CA entry. Those steps parse with the shared region rather than the argument, and
         * parseCountryCode overwrites that region. Only a parse failure in the first check is
         * caught here.
         */
        fun isNumberValidForProvidedRegion(phoneNumber: String, region: String): Boolean {
            val phNumberUtil = PhoneNumberUtil.getInstance()
            return try {
                phNumberUtil.isValidNumberForRegion(phNumberUtil.parse(phoneNumber, region), region) || (getNormalizedNumber(
                    phoneNumber).length >= 10 && isValidPhoneNumber(phoneNumber) &&
                        parseCountryCode(phoneNumber).uppercase(Locale.ROOT).let {
                            it == SupportedCallForwardRegion.US.toString() || it == SupportedCallForwardRegion.CA.toString()
                        })
            } catch (e: NumberParseException) {
                false
            }
        }

        /**
         * Parses the separator-free number against region, or "US" when region is null. If the
         * result is invalid and the raw input has no leading plus, the raw input is retried with a
         * plus. Any exception, not only a parse error, gives false.
         */
        fun isValidPhoneNumber(number: String): Boolean {
            val phNumberUtil = PhoneNumberUtil.getInstance()
            val remoteNumber = PhoneNumberUtils.stripSeparators(number)

            return try {
                var phNumber = phNumberUtil.parse(remoteNumber, region ?: "US")
                if (!phNumberUtil.isValidNumber(phNumber) && !number.startsWith(PLUS_SYMBOL)) {
                    phNumber = phNumberUtil.parse(PLUS_SYMBOL + number, region)
                }
                phNumberUtil.isValidNumber(phNumber)
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
                false
            }
        }

        /**
         * Returns the country code followed by the national number, with no plus; a valid US
         * number gives "1" plus its ten national digits. Input that stays invalid after the plus
         * retry, or fails to parse, comes back as digits only.
         */
        fun getInternationalNumber(remoteNumber: String): String {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val number = getDigitsOnly(remoteNumber)
            val phNumber = try {
                var phNumber = phoneNumberUtil.parse(number, region)

                if (!phoneNumberUtil.isValidNumber(phNumber)) {
                    phNumber = phoneNumberUtil.parse(PLUS_SYMBOL + number, region)
                }
                phNumber
            } catch (ex: NumberParseException) {
                null
            }
            return if (phNumber == null || !phoneNumberUtil.isValidNumber(phNumber)) number else {
                phNumber.countryCode.toString() + phNumber.nationalNumber.toString()
            }
        }

        private fun isPhoneNumberInUSInternationalFormat(phoneNumber: String): Boolean {
            return internationalPhoneNumberPattern.matches("+$phoneNumber")
        }

        /**
         * Keeps only digits and drops the leading 1 of an 11-digit result, so "15555550100"
         * becomes "5555550100". The 1 is checked on the input's first character, so "+15555550100"
         * keeps all eleven digits.
         */
        private fun normalizeInternationalPhoneNumber(phoneNumber: String): String {
            var digitsOnly = phoneNumber.replace("[^\\d]".toRegex(), "")
            if (digitsOnly.length == 11 && phoneNumber.startsWith(US_INTERNATIONAL_PREFIX)) {
                digitsOnly = digitsOnly.substring(1)
            }
            return digitsOnly
        }

        /**
         * Checks only length and characters, not validity: "(55" passes, while "55" and "5a5"
         * don't.
         */
        fun isKindOfPhoneNumber(phoneNumber: String): Boolean {
            return phoneNumber.length >= 3 && phoneNumberRegex.matches(phoneNumber)
        }

        /**
         * Parsing first means unparsable input is logged to both error logs and returned
         * unchanged. Otherwise the digits go through the first matching case. "+1 555 555 0100"
         * becomes "15555550100" and then "5555550100". Input starting with "011" loses that
         * prefix, so "011 44 20…" becomes "4420…". A number valid for the shared region becomes
         * its national number, and anything else stays digits only.
         */
        fun getNormalizedNumber(contactNumber: String): String {
            val phNumberUtil = PhoneNumberUtil.getInstance()
            try {
                val phNumber = phNumberUtil.parse(contactNumber, region)
                var normalizedNumber = getDigitsOnly(contactNumber)
                when {
                    isPhoneNumberInUSInternationalFormat(normalizedNumber) -> normalizedNumber =
                        normalizeInternationalPhoneNumber(normalizedNumber)
                    contactNumber.startsWith(INIT_PREFIX) -> normalizedNumber =
                        INIT_PREFIX.toRegex().replaceFirst(normalizedNumber, "")
                    phNumberUtil.isValidNumberForRegion(phNumber, region) -> normalizedNumber =
                        phNumber.nationalNumber.toString()
                }
                return normalizedNumber
            } catch (e: NumberParseException) {
                FirebaseLogging.errorLog(
                    "Phonenumber format exception",
                    FileInfo.info.third
                )
                cslLogs.errorLog(
                    message = "Phonenumber format exception",
                    tag = "Phonenumber format",
                    file = FileInfo.info.first,
                    line = FileInfo.info.second
                )
                return contactNumber
            }
        }

        fun getDigitsOnly(phoneNumber: String): String {
            // Removes every non-digit, including a plus: "+1 (555) 555-0100" becomes
            // "15555550100".
            return phoneNumber.replace(Regex("\\D"), "")
        }

        /**
         * Keeps digits and every plus sign wherever it sits: "+1 (555) 555-0100" becomes
         * "+15555550100".
         */
        fun getDigitsOnlyWithPlus(phoneNumber: String): String {
            return phoneNumber.replace("[^\\d+]".toRegex(), "")
        }
        /**
         * Parses with the shared region and does not catch NumberParseException, so callers must
         * handle it; a ten-digit US national number with region "US" comes out as "+1" followed by
         * those digits.
         */
        fun formatToE164(phone: String): String {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            return phoneNumberUtil.format(phoneNumberUtil.parse(phone, region), PhoneNumberUtil.PhoneNumberFormat.E164)
        }
    }
}
