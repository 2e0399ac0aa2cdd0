/*
 * Base for the tag-keyed fragment factories; subclasses implement getFragment.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class AbstractFragmentFactory {
    public static final String EMPTY_TAG = "emptyTag";

    /**
     * Unlike getFragment, which returns whatever is found by tag, this returns the fragment only
     * while isAdded() holds, and null otherwise.
     */
    public Fragment findFragmentInBackStack(FragmentManager fragmentManager, String tag) {
        Fragment findFragment = fragmentManager.findFragmentByTag(tag);
        if(findFragment != null && findFragment.isAdded()) {
            return findFragment;
        }
        return null;
    }

    public abstract Fragment getFragment(FragmentManager fragmentManager, String tag);
}
