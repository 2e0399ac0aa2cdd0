/*
 * Static wrappers over the inherited getNumberInFormat, getNumbersInFormat and formatNumber
 * helpers, each fixing a NumberFormat and, for some, a boolean flag. formatNumbersArray turns a
 * list into an array through one of two of these paths.
 */
package com.dortevik.android.asl.utils;

import java.util.Collection;
import java.util.List;

public class PhoneNumberFormatter extends AbsPhoneNumberFormatter{
    public static String getMessagingFormatNumber(final String number)
    {
        return getNumberInFormat(number, NumberFormat.COUNTRY, false);
    }

    public static List<String> getMessagingWebRequestFormatNumbers(final Collection<String> numbers)
    {
        return getNumbersInFormat(numbers, NumberFormat.COUNTRY_WITH_PLUS);
    }

    public static List<String> getMessagingFormatNumbers(final Collection<String> numbers)
    {
        return getNumbersInFormat(numbers, NumberFormat.COUNTRY, false);
    }

    /**
     * Returns number formatted with country code and plus sign
     */
    public static String getFullFormattedNumber(final String inNumber)
    {
        // A null input skips the inherited conversion and reaches formatNumber as null.
        String outNumber = inNumber != null ? getNumberInFormat(inNumber, NumberFormat.COUNTRY_WITH_PLUS) : null;
        return formatNumber(outNumber);
    }

    /**
     * Returns number formatted with country code and plus sign
     */
    public static String getFullFormattedNumber(final String inNumber, boolean convertToNANP)
    {
        String outNumber = inNumber != null ? getNumberInFormat(inNumber, NumberFormat.COUNTRY_WITH_PLUS, convertToNANP) : null;
        return formatNumber(outNumber);
    }

    /**
     * Formats numbers from a List into an Array of numbers
     */
    public static String[] formatNumbersArray(List<String> numbers)
    {
        return formatNumbersArray(numbers, true);
    }

    /**
     * Formats numbers from a List into an Array of numbers
     */
    public static String[] formatNumbersArray(List<String> numbers, boolean prepareForSms)
    {
        // A null list gives an empty array, not null. Each element keeps its index, and a null
        // element reaches formatNumber as null in either branch.
        int count = numbers != null ? numbers.size() : 0;

        String[] numbersArray = new String[count];

        for (int i = 0; i < count; i++)
        {
            String number = numbers.get(i);
            // The SMS path runs the country-code-with-plus conversion before formatNumber; the
            // other path runs only formatNumber.
            if (prepareForSms)
            {
                numbersArray[i] = getFullFormattedNumber(number);
            } else
            {
                numbersArray[i] = formatNumber(number);
            }
        }

        return numbersArray;
    }
}
