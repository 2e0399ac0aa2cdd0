/*
 * Picks the title and the local page for the generic more-info screen from the type string held in
 * the base class field mType. Each switch handles the types it knows and hands the rest to the
 * base class. Privacy, eula, emergency and legal therefore get a title here, but any page for them
 * comes from the base class.
 */
package com.dortevik.mobile.ui.settings;

import com.dortevik.mobile.R;

public class PreferencesMoreActivity extends AbsPreferencesMoreActivity {

    public static final String TYPE_PRIVACY = "privacy";
    public static final String TYPE_CALLING_MODES = "calling_modes";
    public static final String TYPE_CELLULAR = "cellular";
    public static final String TYPE_VOIP = "voip";
    public static final String TYPE_EMERGENCY = "emergency";
    public static final String TYPE_EULA = "eula";

    public static final String URL_CALLING_MODES = "file:///android_asset/calling_modes.html";
    public static final String URL_LOCAL_CELLULAR = "file:///android_asset/cellular.html";
    public static final String URL_LOCAL_VOIP = "file:///android_asset/voip.html";

    @Override
    protected int getTitleResId() {
        switch (mType) {
            case TYPE_PRIVACY:
                return R.string.preferences_privacy;
            case TYPE_EULA:
                return R.string.preferences_eula;
            case TYPE_VOIP:
                return R.string.preferences_voip;
            case TYPE_CELLULAR:
                return R.string.preferences_cellular;
            case TYPE_EMERGENCY:
                return R.string.preferences_emergency;
            case TYPE_CALLING_MODES:
                return R.string.preferences_calling_modes;
            // The literal that OomaPreferencesFragment passes to loadUrl for the legal page; there
            // is no constant for it.
            case "legal":
                return R.string.preferences_legal_terms_of_service;
            default:
                return super.getTitleResId();
        }
    }

    @Override
    protected String getLocalUrl() {
        // Only cellular, VoIP and calling modes map to a bundled page here.
        switch (mType) {
            case TYPE_CELLULAR:
                return URL_LOCAL_CELLULAR;
            case TYPE_VOIP:
                return URL_LOCAL_VOIP;
            case TYPE_CALLING_MODES:
                return URL_CALLING_MODES;
            default:
                return super.getLocalUrl();
        }
    }
}
