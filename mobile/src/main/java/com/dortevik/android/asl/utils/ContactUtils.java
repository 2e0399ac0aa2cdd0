/*
 * Static helpers for phone numbers and contacts. They open the system contact editor or insert
 * screen once contacts permissions are granted, and compare and validate numbers against the
 * configured dialplan region with libphonenumber. They also sort numbers into anonymous, emergency
 * or extension, and build ContactModel objects for extensions. Region and dialplan data come from
 * the "configuration" and "localization" managers, which are fetched from ServiceManager inside
 * each validation and classification method, so those managers must be available first. Extension
 * entries built here carry NumberModel type 2, and their external numbers carry type 3.
 */
package com.dortevik.android.asl.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Range;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.DialplanModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.models.webapi.ExtensionsModel;
import com.dortevik.android.asl.utils.validationstrategy.CommonValidationStrategy;
import com.dortevik.android.asl.utils.validationstrategy.IValidationStrategy;
import com.dortevik.android.asl.utils.validationstrategy.NumberValidationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactUtils {

    public static final String PLUS_SYMBOL = "+";
    public static final String REGEX_FOR_FORMAT_NUMBER = "[^+#*0-9]";
    public static final String REGEX_FOR_FORMAT_NUMBER_WITHOUT_PLUS = "[^#*0-9]";
    public static final String REGEX_FOR_ONLY_LETTERS = "[a-zA-Z]";
    public static final String REGEX_ONLY_PHONE_NUMBER_WITH_FORMATTING_SIGNS = "[+#*0-9\\s-]";
    public static final String REGEX_FOR_KEEP_ONLY_NUMBERS = "[^0-9]";
    /**
     * Tests that the whole string is digits. isValidLookUpKey rejects a lookup key that matches
     * it, and isExtension requires a match.
     */
    private static final String REGEX_FOR_ONLY_NUMBERS = "^[0-9]+$";
    public static final String REGEX_NUMBER_WITH_OPTIONAL_PLUS = "\\+?\\d+";
    /**
     * Matches a number made only of zeros, with an optional leading plus, such as "000" or "+0".
     * isAnonymousNumber treats such a number as anonymous.
     */
    public static final String REGEX_FOR_ZERO_NUMBER_WITH_OPTIONAL_PLUS = "\\+?[0]+";
    public static final String US_ANONYMOUS_PREFIX = "*67";
    public static final String US_INTERNATIONAL_PREFIX = "011";
    public static final int COUNTRY_NUMBER_LENGTH = 11;
    public static final int AREA_NUMBER_LENGTH = 10;
    public static final String ANONYMOUS_NAME = "Anonymous";
    public static final String RESTRICTED_NUMBER = "Restricted";
    public static final String UNAVAILABLE = "Unavailable";
    private static final String US_EMERGENCY_NUMBER = "911";
    private static final String US_SUICIDE_PREVENTION = "988";

    /**
     * Extension length bounds that isExtension and getMaxExtensionLength use when no dialplan is
     * loaded.
     */
    private static final int EXTENSION_MIN_LENGTH = 3;
    private static final int EXTENSION_MAX_LENGTH = 5;
    private static final int LOCAL_NUMBER_LENGTH = 7;

    /**
     * Rejects a null key and a key made only of digits, such as "12345". Any key with a non-digit
     * character passes.
     */
    public static boolean isValidLookUpKey(String lookUpKey) {
        return lookUpKey != null && !lookUpKey.matches(REGEX_FOR_ONLY_NUMBERS);
    }

    /**
     * Asks for read and write contacts permissions together. When the checker reports them already
     * granted, the callback is invoked right here with granted true. Other outcomes are left to
     * the checker.
     */
    public static void requestPermissions(PermissionsChecker permissionsChecker, boolean showDialog, PermissionsChecker.OnPermissionChanged callback){
        final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        int permissionStatus = permissionsChecker.checkSelfPermission(permissions, showDialog, 0, callback);
        if(callback != null){
            if(permissionStatus == PackageManager.PERMISSION_GRANTED){
                callback.onRequestPermissionsResult(PackageManager.PERMISSION_GRANTED, permissions, true);
            }
        }
    }

    /**
     * Once permission is granted, opens the system contact editor for the contact found by id and
     * lookup key. The extra asks the editor to finish after saving. If no activity could be
     * started, a Toast shows errorMessage. Nothing happens when permission is denied.
     */
    public static void editContact(PermissionsChecker permissionsChecker, final Context context, final long id, final String LookUpKey, final String errorMessage){
        requestPermissions(permissionsChecker, true, new PermissionsChecker.OnPermissionChanged() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, boolean granted) {
                if(granted) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(ContactsContract.Contacts.getLookupUri(id, LookUpKey));
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    if(!SystemUtils.startExternalActivity(context, intent)){
                        Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Once permission is granted, opens the system insert-contact screen with number prefilled as
     * a phone entry. If no activity could be started, a Toast shows errorMessage.
     */
    public static void addToContacts(PermissionsChecker permissionsChecker, final Context context, final String number, final String errorMessage){
        requestPermissions(permissionsChecker, true, new PermissionsChecker.OnPermissionChanged() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, boolean granted) {
                if(granted) {
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    if(!SystemUtils.startExternalActivity(context, intent)){
                        Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null first number. When neither side is anonymous, both are reduced to
     * national format before comparing, so different written forms of one number can compare
     * equal. When either side is anonymous, the raw strings are compared: "Restricted" equals
     * "Restricted" but not "Anonymous".
     */
    public static boolean compareNumbers(String number1, String number2) {
        if(number1 == null){
            return false;
        }
        if(!isAnonymousNumber(number1) && !isAnonymousNumber(number2)) {
            number1 = PhoneNumberFormatter.getNumberInFormat(number1, AbsPhoneNumberFormatter.NumberFormat.NATIONAL);
            number2 = PhoneNumberFormatter.getNumberInFormat(number2, AbsPhoneNumberFormatter.NumberFormat.NATIONAL);
        }
        return number1.equals(number2);
    }

    /**
     * Counts as anonymous: null or empty input, the markers Restricted and Unavailable
     * (case-sensitive), Anonymous in any case, and an all-zero number.
     */
    public static boolean isAnonymousNumber(String number) {
        return TextUtils.isEmpty(number) || RESTRICTED_NUMBER.equals(number) || ANONYMOUS_NAME.equalsIgnoreCase(number) ||
                UNAVAILABLE.equals(number) || number.matches(REGEX_FOR_ZERO_NUMBER_WITH_OPTIONAL_PLUS);
    }

    public static boolean isValidNumber(String number) {
        return isValidNumber(number, false);
    }

    public static boolean isValidNumber(String number, boolean isStrictValidation) {
        return isValidNumber(number, isStrictValidation, new CommonValidationStrategy()).isNumberValid();
    }

    /**
     * Strips separators first, and an empty result is invalid. The stripped number is parsed
     * against the dialplan region, and the strategy decides whether it is valid. A parse failure
     * is logged and leaves the result invalid.
     */
    public static NumberValidationResult isValidNumber(String number, boolean isStrictValidation, IValidationStrategy validationStrategy) {
        String strippedNumber = PhoneNumberUtils.stripSeparators(number);
        if (TextUtils.isEmpty(strippedNumber)) {
            return new NumberValidationResult(false);
        }
        IConfigurationManager config = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
        String regionCode = config.getConfiguration().getDialplan();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        NumberValidationResult result = new NumberValidationResult(false);
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(strippedNumber, regionCode);
            result = validationStrategy.isNumberValidForRegion(phoneUtil, phoneNumber, strippedNumber, regionCode);

            // Strict mode also requires the input to already be in the region's national form. The
            // parsed number is formatted nationally and stripped, and it must equal the stripped
            // input, so a valid number typed with its country code fails here.
            if (result.isNumberValid() && isStrictValidation) {
                String parsedNumber = PhoneNumberUtils.stripSeparators(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
                result.setIsNumberValid(!TextUtils.isEmpty(parsedNumber) && parsedNumber.equals(strippedNumber));
            }
        } catch (NumberParseException e) {
            ASLog.e("NumberParseException was thrown: " + e);
        }

        return result;
    }

    /**
     * Exact string match with no separator stripping, so "988" matches but "9-8-8" does not.
     */
    public static boolean isSuicidePreventNumber(String number) {
        return US_SUICIDE_PREVENTION.equals(number);
    }

    /**
     * Null, empty or separator-only input is never an emergency number.
     */
    public static boolean isEmergencyNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String strippedNumber = PhoneNumberUtils.stripSeparators(number);
        if (TextUtils.isEmpty(strippedNumber)) {
            return false;
        }

        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        DialplanModel dialplanModel = localizationManager.getCurrentDialplan();

        // When a dialplan is loaded, only its own emergency list counts. The US fallback is used
        // only when no dialplan is available.
        if (dialplanModel != null) {
            for (String localNumer : dialplanModel.getEmergencyNumbers()) {
                if (localNumer.equals(strippedNumber)) {
                    return true;
                }
            }
            return false;
        }
        return US_EMERGENCY_NUMBER.equals(strippedNumber);
    }

    /**
     * Type 0 entries are compared after stripping separators from both sides, and a substring is
     * enough. For example, stored "555-0123" contains the filter "5550". An empty filter never
     * matches a type 0 entry. Other types use a raw substring test on the unstripped strings.
     */
    public static boolean containsNumber(List<NumberModel> numbers, String number) {
        for (NumberModel numberModel : numbers) {
            String formattedNumber = PhoneNumberUtils.stripSeparators(numberModel.getNumber());
            String strippedFilter = PhoneNumberUtils.stripSeparators(number);
            if (numberModel.getType() == 0) {
                if (!TextUtils.isEmpty(strippedFilter) && formattedNumber.contains(strippedFilter)) {
                    return true;
                }
            } else {
                if (numberModel.getNumber().contains(number)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rejects empty input, emergency numbers and anything that contains a non-digit.
     */
    public static boolean isExtension(String remoteNumber) {
        if (TextUtils.isEmpty(remoteNumber) || isEmergencyNumber(remoteNumber) || !remoteNumber.matches(REGEX_FOR_ONLY_NUMBERS)){
            return false;
        }

        long number;
        // A digits-only string can still overflow a long when it has more than 19 digits. That
        // failure is caught and treated as not an extension.
        try {
            number = Long.valueOf(remoteNumber);
        } catch (NumberFormatException e) {
            ASLog.e("Invalid remote number " + remoteNumber, e);
            return false;
        }
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        DialplanModel dialplanModel = localizationManager.getCurrentDialplan();
        // Range.contains includes both ends, so with a range of 100 to 199, both "100" and "199"
        // are extensions. Without a dialplan, any 3 to 5 digit number counts: "1234" does,
        // "123456" does not.
        if (dialplanModel != null) {
            for (Range<Long> range : dialplanModel.getExtensionRanges()) {
                if (range.contains(number)) {
                    return true;
                }
            }
            return false;
        } else{
            int length = remoteNumber.length();
            return length >= EXTENSION_MIN_LENGTH && length <= EXTENSION_MAX_LENGTH;
        }
    }

    /**
     * Checks only the first number. createExtensionContact puts the type 2 extension entry first,
     * so contacts built there return true.
     */
    public static boolean isContactExtension(ContactModel contact){
        ArrayList<NumberModel> numbers = contact != null ? contact.getNumbers() : null;
        return !SystemUtils.isListNullOrEmpty(numbers) && numbers.get(0).getType() == 2;
    }

    /**
     * With a dialplan, returns the digit count of the largest range upper bound, but never less
     * than 3; ranges ending at 99 and 9999 give 4. Without a dialplan, returns 5.
     */
    public static int getMaxExtensionLength(Context context){
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        DialplanModel dialplanModel = localizationManager.getCurrentDialplan();
        int maxLength;
        if (dialplanModel != null) {
            maxLength = EXTENSION_MIN_LENGTH;
            for(Range<Long> range : dialplanModel.getExtensionRanges()){
                int length = range.getUpper().toString().length();
                if(length > maxLength){
                    maxLength = length;
                }
            }
        } else{
            maxLength = EXTENSION_MAX_LENGTH;
        }
        return maxLength;
    }


    /**
     * The first number is the extension, as type 2 labelled Extension, followed by each of the
     * extension's phone numbers as type 3. A null phone list yields just the extension entry.
     */
    public static ContactModel createExtensionContact(ExtensionsModel.Extension remoteNumberModel){
        ContactModel contactModel = new ContactModel();
        List<String> phoneNumbers = remoteNumberModel.getPhoneNumbers();
        int size = phoneNumbers != null ? phoneNumbers.size() : 0;
        ArrayList<NumberModel> numbers = new ArrayList<>(size + 1);

        NumberModel numberModel = new NumberModel();
        numberModel.setNumber(remoteNumberModel.getNumber());
        numberModel.setType(2);
        numberModel.setLabel("Extension");
        numbers.add(numberModel);

        if(size > 0){
            for(String phoneNumber : phoneNumbers){
                NumberModel phoneNumberModel = new NumberModel();
                phoneNumberModel.setNumber(phoneNumber);
                phoneNumberModel.setType(3);
                numbers.add(phoneNumberModel);
            }
        }

        contactModel.setName(remoteNumberModel.getName());
        contactModel.setNumbers(numbers);
        return contactModel;
    }

    /**
     * A null extension yields an empty list. When number is given, one contact pairs the extension
     * with that number. Otherwise one contact is made for each non-empty phone number, so the list
     * can still be empty.
     */
    public static ArrayList<ContactModel> createExtensionContacts(ExtensionsModel.Extension extension, String number) {
        ArrayList<ContactModel> contactModels = new ArrayList<>();
        if (extension != null) {
            String contactName = extension.getName();
            String extensionNumber = extension.getNumber();
            if (!TextUtils.isEmpty(number)){
                // extension.getPhoneNumbers() could be NULL, let's use only one number
                contactModels.add(createExtensionContact(contactName, extensionNumber, number));
            } else {
                // create contact models for all phone numbers
                List<String> phoneNumbers = extension.getPhoneNumbers();
                if (!SystemUtils.isListNullOrEmpty(phoneNumbers)) {
                    for (String phoneNumber : phoneNumbers) {
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            contactModels.add(createExtensionContact(contactName, extensionNumber, phoneNumber));
                        }
                    }
                }
            }
        }

        return contactModels;
    }

    /**
     * Each contact holds exactly two entries: the type 2 extension first, then the external number
     * as type 3.
     */
    private static ContactModel createExtensionContact(String contactName, String extensionNumber, String phoneNumber){
        ContactModel contactModel = new ContactModel();
        contactModel.setName(contactName);

        ArrayList<NumberModel> numbers = new ArrayList<>(2);

        NumberModel extensionNum = new NumberModel();
        extensionNum.setNumber(extensionNumber);
        extensionNum.setType(2);
        extensionNum.setLabel("Extension");
        numbers.add(extensionNum);

        NumberModel externalNumber = new NumberModel();
        externalNumber.setNumber(phoneNumber);
        externalNumber.setType(3);
        numbers.add(externalNumber);

        contactModel.setNumbers(numbers);

        return contactModel;
    }

    /**
     * Looks up the map with the national form, then the country-code form, then that form with a
     * plus, then the form with the international prefix. Returns the first hit, or null. The map
     * keys must be stored in one of these forms.
     */
    public static ContactModel findContactByNumber(String number, Map<String, ContactModel> contacts){
        FormattedNumber formattedNumber = PhoneNumberFormatter.getFormattedNumbers(number);
        ContactModel contact = contacts.get(formattedNumber.getNationalNumber());
        if (contact != null){
            return contact;
        }
        contact = contacts.get(formattedNumber.getCountryNumber());
        if (contact != null){
            return contact;
        }
        contact = contacts.get(formattedNumber.getCountryNumberWithPlus());
        if (contact != null){
            return contact;
        }

        return contacts.get(formattedNumber.getFullNumber());
    }

    /**
     * Uses find, so a match anywhere in the number is enough; "[a-zA-Z]" finds "12a3". The pattern
     * is compiled again on each call.
     */
    public static boolean matches(String regex, String number) {
        return Pattern.compile(regex).matcher(number).find();
    }


    /**
     * Case-sensitive match against the ISO codes US and CA only.
     */
    public static boolean isUsaOrCanadaRegion(String countryIsoCode) {
        return "US".equals(countryIsoCode) || "CA".equals(countryIsoCode);
    }
}
