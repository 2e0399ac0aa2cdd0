/*
 * Adds the privacy and blacklist settings screens to the preferences factory. The manager is
 * checked first, these two tags are matched here, and every other tag goes to the parent.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.settings.BlackListPreferencesFragment;
import com.dortevik.mobile.ui.settings.PrivacyPreferencesFragment;

public class PreferencesFragmentFactory extends AbsPreferencesFragmentFactory {

    public static final String BLACK_LIST_TAG = "BlackListPreferencesFragment";
    public static final String PRIVACY_TAG = "PrivacyPreferencesFragment";

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if (newFragment != null) return newFragment;
        // These tags are tested before the parent's, so a tag value defined in both classes would
        // resolve here.
        if (PRIVACY_TAG.equals(tag)) {
            newFragment = new PrivacyPreferencesFragment();
        } else if (BLACK_LIST_TAG.equals(tag)) {
            newFragment = new BlackListPreferencesFragment();
        } else {
            // The parent checks the manager again and returns null for tags it does not list.
            newFragment = super.getFragment(fragmentManager, tag);
        }
        return newFragment;
    }
}
