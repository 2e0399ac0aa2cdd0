/*
 * Decides whether a parsed phone number is valid for the default region and returns a
 * NumberValidationResult that carries no error id. When ContactUtils treats the region as USA or
 * Canada, the number passes if libphonenumber accepts it for US, CA or PR. For any other region,
 * only that region is checked.
 */
package com.dortevik.android.asl.utils.validationstrategy;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dortevik.android.asl.utils.ContactUtils;

public class CommonValidationStrategy implements IValidationStrategy {

    private static final String COUNTRY_CODE_PUERTO_RICO = "PR";

    @Override
    public NumberValidationResult isNumberValidForRegion(PhoneNumberUtil phoneNumberUtil, Phonenumber.PhoneNumber parsedNumber,
                                                         String inputNumber, String defaultRegion) {
        // The answer rests on parsedNumber alone, so an input of "US" passes a number that is
        // valid only for PR.
        if (ContactUtils.isUsaOrCanadaRegion(defaultRegion)) {
            return new NumberValidationResult(phoneNumberUtil.isValidNumberForRegion(parsedNumber, "US")
                    || phoneNumberUtil.isValidNumberForRegion(parsedNumber, "CA")
                    || phoneNumberUtil.isValidNumberForRegion(parsedNumber, COUNTRY_CODE_PUERTO_RICO));
        } else {
            return new NumberValidationResult(phoneNumberUtil.isValidNumberForRegion(parsedNumber, defaultRegion));
        }
    }
}
