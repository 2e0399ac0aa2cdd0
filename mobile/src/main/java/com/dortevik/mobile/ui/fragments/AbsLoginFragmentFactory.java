/*
 * Supplies the login screen and the emergency screen by tag, returning a fragment the manager
 * already holds before building a new one.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.login.EmergencyFragment;
import com.dortevik.mobile.ui.login.LoginFragment;

public class AbsLoginFragmentFactory extends AbstractFragmentFactory {

    public static final String LOGIN_TAG = "LoginFragment";
    public static final String EMERGENCY_TAG = "EmergencyFragment";

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if(newFragment != null) return newFragment;
        if(LOGIN_TAG.equals(tag)) {
            newFragment = new LoginFragment();

        } else if(EMERGENCY_TAG.equals(tag)) {
            newFragment = new EmergencyFragment();
        }
        // Null for any other tag is what lets LoginFragmentFactory try its own tags after calling
        // this method.
        return newFragment;
    }
}
