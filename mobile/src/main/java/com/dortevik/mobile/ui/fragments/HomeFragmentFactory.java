/*
 * Adds the contacts screen, which the parent names but does not build.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.contacts.ContactsFragment;

public class HomeFragmentFactory extends AbsHomeFragmentFactory {

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = super.getFragment(fragmentManager, tag);
        // A null result means no fragment is registered under the tag and the parent matched none
        // of its own tags, so the contacts fragment is created only then.
        if (newFragment != null) return newFragment;
        if (CONTACTS_TAG.equals(tag)) {
            newFragment = new ContactsFragment();
        }
        return newFragment;
    }
}
