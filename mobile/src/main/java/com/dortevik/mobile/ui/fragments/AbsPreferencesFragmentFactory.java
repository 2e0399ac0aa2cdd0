/*
 * Resolves settings sub-screens by tag: calling mode, voicemail and call forwarding. A fragment
 * already registered under the tag is returned first. Otherwise a new instance of the matching
 * screen is created, and null comes back for any tag not listed.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.settings.CallForwardPreferencesFragment;
import com.dortevik.mobile.ui.settings.CallingModePreferencesFragment;
import com.dortevik.mobile.ui.settings.VoicemailPreferencesFragment;

public abstract class AbsPreferencesFragmentFactory extends AbstractFragmentFactory {

    public static final String CALLING_MODE_TAG = "CallingModePreferencesFragment";
    /**
     * Its value differs from AbsHomeFragmentFactory.VOICEMAIL_TAG even though the field names
     * match, so the two constants are not interchangeable.
     */
    public static final String VOICEMAIL_TAG = "VoicemailPreferencesFragment";
    public static final String CALL_FORWARD_TAG = "CallForwardPreferencesFragment";

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if(newFragment != null) return newFragment;
        if(CALLING_MODE_TAG.equals(tag)) {
            newFragment = new CallingModePreferencesFragment();

        } else if(VOICEMAIL_TAG.equals(tag)) {
            newFragment = new VoicemailPreferencesFragment();

        } else if(CALL_FORWARD_TAG.equals(tag)) {
            newFragment = new CallForwardPreferencesFragment();
        }
        return newFragment;
    }
}
