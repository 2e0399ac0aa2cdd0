/*
 * Extends the login factory with the calling-mode and reset-password screens, letting the parent
 * handle the manager lookup and its own tags first.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.login.CallingModeFragment;
import com.dortevik.mobile.ui.login.ResetPasswordFragment;

public class LoginFragmentFactory extends AbsLoginFragmentFactory {

    /**
     * Its value differs from AbsPreferencesFragmentFactory.CALLING_MODE_TAG, so this selects the
     * login package's CallingModeFragment, not the settings screen.
     */
    public static final String CALLING_MODE_TAG = "CallingModeFragment";
    public static final String RESET_PSW_TAG = "ResetPasswordFragment";


    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = super.getFragment(fragmentManager, tag);
        if (newFragment == null) {
            if (CALLING_MODE_TAG.equals(tag)) {
                newFragment = new CallingModeFragment();

            } else if (RESET_PSW_TAG.equals(tag)) {
                newFragment = new ResetPasswordFragment();
            }
        }
        return newFragment;
    }
}
