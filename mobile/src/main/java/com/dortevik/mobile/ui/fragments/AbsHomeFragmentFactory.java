/*
 * Builds or reuses the fragments behind the home screen's sections: favorites, recent calls,
 * keypad, voicemails, profile and preferences. The fragment manager is checked by tag first, so an
 * instance already registered under a tag is returned as is. Each tag value is the simple class
 * name of the fragment it selects.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.calllog.RecentFragment;
import com.dortevik.mobile.ui.favorites.FavoritesFragment;
import com.dortevik.mobile.ui.keypad.KeypadFragment;
import com.dortevik.mobile.ui.profile.ProfileFragment;
import com.dortevik.mobile.ui.settings.OomaPreferencesFragment;
import com.dortevik.mobile.ui.voicemails.VoicemailsFragment;

public abstract class AbsHomeFragmentFactory extends AbstractFragmentFactory {

    public static final String FAVORITES_TAG = "FavoritesFragment";
    /**
     * Declared here but matched by no branch below, so a subclass has to create the fragment for
     * this tag.
     */
    public static final String CONTACTS_TAG = "ContactsFragment";
    public static final String RECENTS_TAG = "RecentFragment";
    public static final String KEYPAD_TAG = "KeypadFragment";
    public static final String VOICEMAIL_TAG = "VoicemailsFragment";
    public static final String PROFILE_TAG = "ProfileFragment";
    public static final String PREFERENCES_TAG = "OomaPreferencesFragment";

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if(newFragment != null) return newFragment;
        if(FAVORITES_TAG.equals(tag)) {
            newFragment = new FavoritesFragment();

        } else if (RECENTS_TAG.equals(tag)) {
            newFragment = new RecentFragment();

        } else if (KEYPAD_TAG.equals(tag)) {
            newFragment = new KeypadFragment();

        } else if (VOICEMAIL_TAG.equals(tag)) {
            newFragment = new VoicemailsFragment();

        } else if (PROFILE_TAG.equals(tag)) {
            newFragment = new ProfileFragment();

        } else if (PREFERENCES_TAG.equals(tag)) {
            newFragment = new OomaPreferencesFragment();
        }
        // An unmatched tag, CONTACTS_TAG included, leaves newFragment null, and subclasses test
        // for that before handling their own cases.
        return newFragment;
    }
}
