/*
 * Contacts screen with an options menu that hosts the search view. Each start logs the screen view
 * and registers a one-shot listener that refreshes the permission-aware views once contact
 * permission is granted; stop removes it if it is still registered.
 */
package com.dortevik.mobile.ui.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.ui.AbsActivity;

public class ContactsFragment extends AbsContactsFragment {

    private AbsActivity.ContactPermissionGrantedListener mContactPermissionListener;

    @Override
    public void onStart() {
        super.onStart();
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                .logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CONTACTS);

        AbsActivity activity = (AbsActivity) getActivity();
        if (activity != null) {
            mContactPermissionListener = new AbsActivity.ContactPermissionGrantedListener() {
                @Override
                public void onContactPermissionGranted() {
                    // Forces a view update, then removes itself so it runs at most once per
                    // registration.
                    permissionAwareContentDelegate.updateViews(true);
                    activity.removeContactPermissionGrantedListener(this);
                }
            };
            activity.addContactPermissionGrantedListener(mContactPermissionListener);
        }
    }

    @Override
    public void onStop() {
        AbsActivity activity = (AbsActivity) getActivity();
        // Removing here keeps a stopped fragment from being refreshed; the field is cleared either
        // way.
        if (activity != null && mContactPermissionListener != null) {
            activity.removeContactPermissionGrantedListener(mContactPermissionListener);
        }
        mContactPermissionListener = null;
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated first so the search_view item exists and can host the search view.
        inflater.inflate(menuToInflate(), menu);
        attachSearchViewToMenu(menu, mSearchView);
    }
}
