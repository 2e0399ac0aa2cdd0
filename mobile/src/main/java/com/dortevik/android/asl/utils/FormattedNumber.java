/*
 * Turns one phone number into several lookup forms using libphonenumber and the configured
 * dialplan region: national, country code plus national number, the same with a leading plus, and
 * international prefix plus country number. Iteration exposes only the forms that were actually
 * computed. All the work happens in the constructor, and after that the object is read-only.
 * Region and international prefix come from the "configuration" manager, and the region falls back
 * to the current locale's country when no configuration is loaded.
 */
package com.dortevik.android.asl.utils;

import android.telephony.PhoneNumberUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.models.ConfigurationModel;

import java.util.HashSet;
import java.util.Iterator;

public class FormattedNumber implements Iterable<String> {
    private boolean mIsValid;
    private String mNationalNumber;
    private String mCountryNumber;
    private String mCountryNumberWithPlus;
    private String mFullNumber;

    /**
     * Holds only values passed through the setters. Iteration therefore yields just the forms
     * computed in init, not the digits-only defaults set in the constructor.
     */
    private HashSet<String> mNumbers = new HashSet<>();

    /**
     * number must be non-null. Every form starts as the digits-only string, so "+1 (555) 010"
     * gives "1555010", and the getters return something even when parsing fails.
     */
    public FormattedNumber(String number) {
        mNationalNumber = number.replaceAll(ContactUtils.REGEX_FOR_KEEP_ONLY_NUMBERS, "");
        mCountryNumber = mNationalNumber;
        mCountryNumberWithPlus = mNationalNumber;
        mFullNumber = mNationalNumber;
        init(number);
    }

    private void init(String number) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IConfigurationManager configurationManager = (IConfigurationManager) serviceManager.getManager("configuration");
        ILocalizationManager localizationManager = (ILocalizationManager) serviceManager.getManager("localization");
        ConfigurationModel model = configurationManager.getConfiguration();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String phoneNumber = PhoneNumberUtils.stripSeparators(number);

        Phonenumber.PhoneNumber validPhoneNumber = null;
        try {
            String defaultRegionCode;
            if(model != null){
                defaultRegionCode = model.getDialplan();
            } else{
                defaultRegionCode = localizationManager.getCurrentLocale().getCountry();
            }

            validPhoneNumber = phoneUtil.parse(phoneNumber, defaultRegionCode);
            // If the number is not valid for the region and has no leading plus, it is parsed
            // again as if its digits began with a country code. If that second parse throws, the
            // first result is kept and then rejected by the validity check below.
            if ((validPhoneNumber == null || !phoneUtil.isValidNumber(validPhoneNumber)) && !phoneNumber.startsWith(ContactUtils.PLUS_SYMBOL)) {
                validPhoneNumber = phoneUtil.parse(ContactUtils.PLUS_SYMBOL + phoneNumber, defaultRegionCode);
            }
        } catch (NumberParseException e) {
            ASLog.d("Formatted number - " + phoneNumber + " ,exception: " + e.getMessage());
        }

        if (validPhoneNumber != null && phoneUtil.isValidNumber(validPhoneNumber)) {
            String countryCode = Integer.toString(validPhoneNumber.getCountryCode());
            String nationalNumber = Long.toString(validPhoneNumber.getNationalNumber());

            // The national number is a long, so it loses any leading zero. A number flagged with
            // an Italian leading zero gets its 0 back before the country form is built.
            if (validPhoneNumber.isItalianLeadingZero()) {
                nationalNumber = "0" + nationalNumber;
            }

            // The national form comes from libphonenumber's formatted output with separators
            // stripped. It can therefore keep a trunk prefix that the numeric national number
            // drops.
            String fomratredNumber = phoneUtil.format(validPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            fomratredNumber = PhoneNumberUtils.stripSeparators(fomratredNumber);
            setNationalNumber(fomratredNumber);

            String countryNumber = countryCode + nationalNumber;
            setCountryNumber(countryNumber);

            String countryNumberWithPlus = ContactUtils.PLUS_SYMBOL + countryNumber;
            setCountryNumberWithPlus(countryNumberWithPlus);

            mIsValid = true;
        }

        // The international-prefix form is set only when a configuration exists. For an invalid
        // number, the only form that iteration yields is the input with separators stripped.
        if (mIsValid) {
            if (model != null) {
                setFullNumber(getInternationPrefix() + mCountryNumber);
            }
        } else {
            setNationalNumber(phoneNumber);
        }
    }

    private String getInternationPrefix() {
        return ((IConfigurationManager) ServiceManager.getInstance().getManager("configuration")).getConfiguration().getInternationalPrefix();
    }

    public String getNationalNumber() {
        return mNationalNumber;
    }

    public String getCountryNumber() {
        return mCountryNumber;
    }

    public String getCountryNumberWithPlus() {
        return mCountryNumberWithPlus;
    }

    public String getFullNumber() {
        return mFullNumber;
    }

    private void setNationalNumber(String nationalNumber) {
        mNationalNumber = nationalNumber;
        mNumbers.add(nationalNumber);
    }

    private void setCountryNumber(String countryNumber) {
        mCountryNumber = countryNumber;
        mNumbers.add(countryNumber);
    }

    private void setCountryNumberWithPlus(String countryNumberWithPlus) {
        mCountryNumberWithPlus = countryNumberWithPlus;
        mNumbers.add(countryNumberWithPlus);
    }

    private void setFullNumber(String fullNumber) {
        mFullNumber = fullNumber;
        mNumbers.add(fullNumber);
    }

    public Iterator<String> iterator() {
        return mNumbers.iterator();
    }

    public boolean isValid() {
        return mIsValid;
    }
}
