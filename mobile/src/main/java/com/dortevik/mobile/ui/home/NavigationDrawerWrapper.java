/*
 * Maps a drawer selection to a fragment tag, adding the favorites entry and leaving every other
 * mapping to the base class.
 */
package com.dortevik.mobile.ui.home;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.fragments.HomeFragmentFactory;

class NavigationDrawerWrapper extends AbsNavigationDrawerWrapper{
    private static final int FAVORITES_TAB_ID = R.id.favorites;

    NavigationDrawerWrapper(Activity activity, Toolbar toolbar, NavigationView.OnNavigationItemSelectedListener listener) {
        super(activity, toolbar, listener);
    }

    @Override
    protected String getFragmentTagByPosition(int position) {
        String tagFactory;
        // The value passed as position is matched against the favorites menu item id, not against
        // an index.
        if (position == FAVORITES_TAB_ID) {
            tagFactory = HomeFragmentFactory.FAVORITES_TAG;
        } else {
            tagFactory = super.getFragmentTagByPosition(position);
        }
        return tagFactory;
    }
}
