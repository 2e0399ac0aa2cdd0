/*
 * Contract for pluggable phone-number checks, each turning a parsed number and region into a
 * NumberValidationResult.
 */
package com.dortevik.android.asl.utils.validationstrategy;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public interface IValidationStrategy {
    NumberValidationResult isNumberValidForRegion(PhoneNumberUtil phoneNumberUtil, Phonenumber.PhoneNumber parsedNumber,
        String inputNumber, String defaultRegion);
}
