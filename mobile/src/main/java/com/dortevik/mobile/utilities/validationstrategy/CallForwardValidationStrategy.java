package com.dortevik.mobile.utilities.validationstrategy;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dortevik.android.asl.utils.validationstrategy.CommonValidationStrategy;
import com.dortevik.android.asl.utils.validationstrategy.NumberValidationResult;
import com.dortevik.mobile.R;
import com.dortevik.mobile.utilities.SystemUtils;

import java.util.List;

/**
 * The number to ring besides the account's own phones: valid as any number, and not one of the
 * account's own numbers (its login or a direct number), which would ring itself.
 */
public class CallForwardValidationStrategy extends CommonValidationStrategy {

    private final List<String> mOwnDirectNumbers;

    public CallForwardValidationStrategy(List<String> ownDirectNumbers) {
        mOwnDirectNumbers = ownDirectNumbers;
    }

    @Override
    public NumberValidationResult isNumberValidForRegion(PhoneNumberUtil phoneNumberUtil, Phonenumber.PhoneNumber parsedNumber,
                                                         String inputNumber, String defaultRegion) {
        NumberValidationResult result = super.isNumberValidForRegion(phoneNumberUtil, parsedNumber, inputNumber, defaultRegion);
        if (result.isNumberValid() && SystemUtils.isOwnNumber(inputNumber, mOwnDirectNumbers)) {
            return new NumberValidationResult(false, R.string.phone_number_own_number);
        }
        return result;
    }
}
