/*
 * Uses the help preferences of AbsHelpPreferencesFragment unchanged; onCreatePreferences only
 * delegates.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;

public class HelpPreferencesFragment extends AbsHelpPreferencesFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
    }
}
