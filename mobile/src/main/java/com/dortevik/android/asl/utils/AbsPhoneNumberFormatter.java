/*
 * Static helpers that convert phone numbers into a chosen representation through FormattedNumber
 * and format them for display. Each NumberFormat constant picks one accessor of a FormattedNumber
 * built from the raw number. getNumberInFormat can fall back to the separator-stripped input when
 * the number is invalid. formatNumber takes its region from the configured dialplan or, failing
 * that, the locale's country. It applies a UK short-number rule first, and otherwise runs
 * libphonenumber's as-you-type formatter. Configuration and localization managers are looked up
 * through ServiceManager on each call.
 */
package com.dortevik.android.asl.utils;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.models.ConfigurationModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Formatter provides phone number in one of the formats and does it formatting.
 */
public abstract class AbsPhoneNumberFormatter {

    private static final int SHORT_NUMBER_LENGTH = 6;
    private static final String EU_HELPLINES_PREFIX = "116";
    private static final String UK_COMMERCIAL_PREFIX = "118";

    /**
     * Each constant builds a new FormattedNumber for every call and returns one of its forms.
     */
    public enum NumberFormat {
        NATIONAL {
            @Override
            String getNumberInFormat(String phoneNumber) {
                return getFormattedNumbers(phoneNumber).getNationalNumber();
            }
        },
        COUNTRY {
            @Override
            String getNumberInFormat(String phoneNumber) {
                return getFormattedNumbers(phoneNumber).getCountryNumber();
            }
        },
        COUNTRY_WITH_PLUS {
            @Override
            String getNumberInFormat(String phoneNumber) {
                return getFormattedNumbers(phoneNumber).getCountryNumberWithPlus();
            }
        },
        FULL {
            @Override
            String getNumberInFormat(String phoneNumber) {
                return getFormattedNumbers(phoneNumber).getFullNumber();
            }
        };
        abstract String getNumberInFormat(String phoneNumber);
    }

    public static List<String> getNumbersInFormat(Collection<String> phoneNumbers, NumberFormat format) {
        return getNumbersInFormat(phoneNumbers, format, true);
    }

    /**
     * Empty or null entries are skipped, so the result can be shorter than the input.
     */
    public static List<String> getNumbersInFormat(Collection<String> phoneNumbers, NumberFormat format, boolean isCorrected) {
        List<String> formattedPhoneNumbers = new ArrayList<>();
        for (String phoneNumber : phoneNumbers) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                formattedPhoneNumbers.add(getNumberInFormat(phoneNumber, format, isCorrected));
            }
        }
        return formattedPhoneNumbers;
    }

    public static String getNumberInFormat(String phoneNumber, NumberFormat format) {
        return getNumberInFormat(phoneNumber, format, true);
    }

    public static String getNumberInFormat(String phoneNumber, NumberFormat format, boolean isCorrected) {
        String result;
        // When isCorrected is false, input with no digits is returned unchanged, an invalid number
        // comes back with separators stripped, and a valid one is formatted. When it is true, the
        // format is applied without a validity check.
        if (!isCorrected) {
            // For example, "abc" reduces to "" and is returned as is.
            String test = phoneNumber.replaceAll("[^0-9]", "");
            if (TextUtils.isEmpty(test)) {
                return phoneNumber;
            }
            if (!getFormattedNumbers(phoneNumber).isValid()) {
                result = PhoneNumberUtils.stripSeparators(phoneNumber);
            } else {
                result = format.getNumberInFormat(phoneNumber);
            }
        } else {
            result = format.getNumberInFormat(phoneNumber);
        }
        return result;
    }

    public static String cutNumberIfNeeded(String phoneNumber) {
        // Returns the national form of the number.
        return getNumberInFormat(phoneNumber, NumberFormat.NATIONAL);
    }

    public static String replaceInternationalPrefixIfNeeded(String destinationNumber) {

        ServiceManager serviceManager = ServiceManager.getInstance();
        IConfigurationManager configurationManager = (IConfigurationManager) serviceManager.getManager("configuration");
        ConfigurationModel configurationModel = configurationManager.getConfiguration();
        if (configurationModel == null) {
            return destinationNumber;
        }
        String internationalPrefix = configurationModel.getInternationalPrefix();
        // For example, with prefix "00", "0044..." becomes "+44...". replaceFirst reads the prefix
        // as a regular expression.
        if (destinationNumber.startsWith(internationalPrefix)) {
            destinationNumber = destinationNumber.replaceFirst(internationalPrefix, "+");
        }

        return destinationNumber;
    }

    public static FormattedNumber getFormattedNumbers(String phoneNumber) {
        return new FormattedNumber(phoneNumber);
    }

    public static void formatCountrySpecific(Editable s, String region) {
        // Applies only to exactly six characters under region GB, compared case-insensitively; for
        // example, "116123" becomes "116 123".
        if ("GB".equalsIgnoreCase(region) && s.length() == SHORT_NUMBER_LENGTH) {
            String firstThreeDigits = s.subSequence(0, 3).toString();
            if (EU_HELPLINES_PREFIX.equals(firstThreeDigits) || UK_COMMERCIAL_PREFIX.equals(firstThreeDigits)) {
                s.insert(3, " ");
            }
        }
    }

    public static List<String> formatNumbers(Collection<String> phoneNumber) {
        // Null entries are kept and become "", because formatNumber returns "" for null.
        List<String> numbers = new ArrayList<>(phoneNumber.size());
        for (String number : phoneNumber) {
            numbers.add(formatNumber(number));
        }
        return numbers;
    }

    public static List<String> formatNumbers(Collection<String> phoneNumber, NumberFormat format) {
        List<String> numbers = new ArrayList<>(phoneNumber.size());
        for (String number : phoneNumber) {
            numbers.add(formatNumber(number, format));
        }
        return numbers;
    }

    public static String formatNumber(String phoneNumber, NumberFormat format) {
        return formatNumber(getNumberInFormat(phoneNumber, format));
    }

    public static String formatNumber(String phoneNumber, NumberFormat format, boolean numberValid) {
        // numberValid is passed to getNumberInFormat as isCorrected. The final formatting then
        // always uses validity checking.
        return formatNumber(getNumberInFormat(phoneNumber, format, numberValid));
    }

    public static String formatNumber(String phoneNumber) {
        return formatNumber(phoneNumber, true);
    }

    public static String formatNumber(String phoneNumber, boolean numberValid) {
        if (phoneNumber == null) {
            return "";
        }

        ServiceManager serviceManager = ServiceManager.getInstance();
        IConfigurationManager configurationManager = (IConfigurationManager) serviceManager.getManager("configuration");
        ILocalizationManager localizationManager = (ILocalizationManager) serviceManager.getManager("localization");

        ConfigurationModel configurationModel = configurationManager.getConfiguration();
        String dialplan;
        // The configured dialplan takes precedence; the locale's country is used only when there
        // is no configuration.
        if (configurationModel != null) {
            dialplan = configurationModel.getDialplan();
        } else {
            dialplan = localizationManager.getCurrentLocale().getCountry();
        }

        SpannableStringBuilder s = new SpannableStringBuilder(phoneNumber);
        formatCountrySpecific(s, dialplan);
        String result = s.toString();
        // If the country rule changed the text, that result is returned without as-you-type
        // formatting.
        if (!phoneNumber.equals(result)) {
            return result;
        }

        String input = PhoneNumberUtils.stripSeparators(phoneNumber);
        FormattedNumber formattedNumber = AbsPhoneNumberFormatter.getFormattedNumbers(input);
        // With numberValid true, an invalid number is returned as given, separators included; with
        // false, every number goes through the as-you-type formatter.
        if (numberValid && !formattedNumber.isValid()) {
            result = phoneNumber;
        } else {
            result = formatAsYouType(input, dialplan);
        }

        return result;
    }

    private static String formatAsYouType(String input, String dialplan) {
        char[] chars = input.toCharArray();

        // A new formatter is taken for each call, so no input is carried over from earlier
        // numbers.
        AsYouTypeFormatter formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(dialplan);
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            // Each character is fed in turn and only the last output is kept, which is the
            // formatting of the whole input.
            result = formatter.inputDigitAndRememberPosition(chars[i]);
        }
        return result;
    }
}
