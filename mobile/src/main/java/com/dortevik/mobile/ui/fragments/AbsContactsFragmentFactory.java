/*
 * Returns the contacts list fragment for CONTACTS_TAG, reusing one the manager already holds under
 * that tag.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.contacts.ContactsFragment;

public class AbsContactsFragmentFactory extends AbstractFragmentFactory {
    public static final String CONTACTS_TAG = "ContactsFragment";

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if (newFragment != null) return newFragment;
        // Any other tag matches no branch and yields null. Subclasses extend the tag set by
        // testing their own tags first.
        if (CONTACTS_TAG.equals(tag)) {
            newFragment = new ContactsFragment();
        }
        return newFragment;
    }
}
