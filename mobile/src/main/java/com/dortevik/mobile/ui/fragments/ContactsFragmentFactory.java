/*
 * Adds the upload-contacts screen to the contacts factory, checking the manager first and passing
 * every other tag to the parent.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.contacts.UploadContactsFragment;

public class ContactsFragmentFactory extends AbsContactsFragmentFactory {
    public static final String UPLOAD_CONTACTS_TAG = "UploadContactsFragment";

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if (newFragment != null) return newFragment;
        if (UPLOAD_CONTACTS_TAG.equals(tag)) {
            newFragment = new UploadContactsFragment();
        } else {
            // The parent repeats the manager lookup, then builds ContactsFragment for CONTACTS_TAG
            // or returns null.
            newFragment = super.getFragment(fragmentManager, tag);
        }
        return newFragment;
    }
}
