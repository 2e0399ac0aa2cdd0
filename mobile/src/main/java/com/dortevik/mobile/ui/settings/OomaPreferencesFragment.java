/*
 * The top-level account settings screen; it sends clicks on its rows to detail screens. Privacy
 * and blacklist open the preferences details activity with a fragment tag. Legal opens the bundled
 * legal page in the more-info activity and logs a screen view. Every other key, calling mode
 * included, goes to the base class.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.ui.fragments.PreferencesFragmentFactory;

public class OomaPreferencesFragment extends AbsOomaPreferencesFragment {

    private static final String LOCAL_TYPE = "file:";
    private static final String HTML_EXT = ".html";

    private static final String URL_LOCAL_LEGAL = LOCAL_TYPE + "///android_asset/legal" + HTML_EXT;

    private static final String BLACK_LIST_KEY = "black_list_key";
    private static final String PRIVACY_KEY = "privacy_key";
    private static final String LEGAL_KEY = "legal_key";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        // Calling mode has no case in onPreferenceClick, so its clicks fall through to the base
        // class handler.
        findPreference("calling_mode_key").setOnPreferenceClickListener(this);
        findPreference(PRIVACY_KEY).setOnPreferenceClickListener(this);
        findPreference(BLACK_LIST_KEY).setOnPreferenceClickListener(this);
        findPreference(LEGAL_KEY).setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case PRIVACY_KEY:
                startPreferecesDetailsActivity(PreferencesFragmentFactory.PRIVACY_TAG);
                break;
            case BLACK_LIST_KEY:
                startPreferecesDetailsActivity(PreferencesFragmentFactory.BLACK_LIST_TAG);
                break;
            case LEGAL_KEY:
                // The type string must match the "legal" case in
                // PreferencesMoreActivity.getTitleResId for the screen to get the terms of service
                // title.
                PreferencesMoreActivity.loadUrl(getContext(), URL_LOCAL_LEGAL, "legal");
                ((ILoggerManager)ServiceManager.getInstance().getManager("logger")).logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_LEGAL);
                break;
            default:
                return super.onPreferenceClick(preference);
        }
        // True marks the click as handled for the three keys matched above.
        return true;
    }
}
