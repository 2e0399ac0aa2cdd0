/*
 * Concrete profile screen that loads the profile preference XML and lets the base class wire
 * password change and logout. It then shows the login as a national-format number and opens the
 * upload-contacts disclaimer screen when that entry is clicked.
 */
package com.dortevik.mobile.ui.profile;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.contacts.UploadContactsDisclaimerActivity;

public class ProfileFragment extends AbsProfileFragment {

    private static final String UPLOAD_CONTACTS_KEY = "pref_upload_contacts";
    private static final String USERNAME_KEY = "pref_username";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences must exist before super runs, since the base looks up its keys with
        // findPreference; the summary after super relies on the mAccountModel set there.
        addPreferencesFromResource(R.xml.preferences_profile);
        super.onCreatePreferences(savedInstanceState, rootKey);

        findPreference(USERNAME_KEY)
                .setSummary(PhoneNumberFormatter.formatNumber(mAccountModel.getLogin(),
                        AbsPhoneNumberFormatter.NumberFormat.NATIONAL));
        findPreference(UPLOAD_CONTACTS_KEY).setOnPreferenceClickListener(this);
        findPreference(UPLOAD_CONTACTS_KEY).setVisible(true);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The base returns true for any key, so its result is passed on unchanged, including for
        // the upload-contacts click.
        boolean ret = super.onPreferenceClick(preference);

        if (UPLOAD_CONTACTS_KEY.equals(preference.getKey())) {
            Intent intent = new Intent(getActivity(), UploadContactsDisclaimerActivity.class);
            startActivity(intent);
        }

        return ret;
    }


    @Override
    protected void getPreferences() {
    }
}
