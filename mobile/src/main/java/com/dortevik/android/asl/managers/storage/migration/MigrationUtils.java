/*
 * Points the stored configuration at the backend node and dialplan of a migrated account. The node
 * comes from the account URL, falling back to "Production". The dialplan is recomputed only while
 * the configuration still holds "US", using libphonenumber to test the extension as a Canadian
 * number. The updated model is written back through the configuration manager.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.Constants;

public class MigrationUtils {

    public static void setupDialplanForActiveAccount(String mUrl, String extension) {
        final IConfigurationManager configurationManager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
        final ConfigurationModel configurationModel = configurationManager.getConfiguration();
        final String accountNode = getAccountNode(mUrl);
        ASLog.d("Migration - Use " + accountNode + " node extracted from stored account.");
        // A dialplan other than US is kept as is. Only the US value can be replaced, and it stays
        // US unless the extension validates for CA.
        if ("US".equals(configurationModel.getDialplan())) {
            final String accountDialplan = getAccountDialplan(extension);
            ASLog.d("Migration - Use " + accountDialplan + " dialplan extracted from stored account.");
            configurationModel.setDialplan(accountDialplan);
        }
        configurationModel.setNode(accountNode);
        configurationManager.updateConfiguration(configurationModel);
    }

    private static String getAccountNode(String apiUrl) {
        String nodeFromUrl = Constants.Nodes.fromUrl(apiUrl);
        // TextUtils.isEmpty covers both a null and an empty result from the URL lookup.
        return TextUtils.isEmpty(nodeFromUrl) ? "Production" : nodeFromUrl;
    }

    /**
     * Returns the CA dialplan if the extension is a valid Canadian number, otherwise US.
     */
    private static String getAccountDialplan(String extension) {
        String accountDialplan = "US";

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Prefixing "+" makes the digits carry their own country code, so no default region is
            // passed. For example, an extension of 1 followed by a Canadian area code and number
            // parses as +1 and validates for CA.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse("+" + extension, null);
            if (phoneUtil.isValidNumberForRegion(phoneNumber, "CA")) {
                accountDialplan = "CA";
            }
        } catch (NumberParseException e) {
            ASLog.w("Could not recognize dialplan");
        }
        return accountDialplan;
    }

}
