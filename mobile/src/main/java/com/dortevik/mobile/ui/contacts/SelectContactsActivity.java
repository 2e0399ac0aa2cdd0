/*
 * Picker activity that shows the contacts fragment and returns the tapped contact to its caller.
 * The screen mode comes from the intent extra under CONTACT_BUNDLE_ARGS and is forwarded as the
 * fragment's arguments, so the fragment's title follows it.
 */
package com.dortevik.mobile.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.fragments.AbstractFragmentFactory;
import com.dortevik.mobile.ui.fragments.ContactsFragmentFactory;

import org.parceler.Parcels;

public class SelectContactsActivity extends BaseActivity implements AbsContactsFragment.OnContactClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_contact);
        Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.contact_toolbar);
        setSupportActionBar(actionBarToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        Bundle argsBundle = new Bundle();
        AbsContactsFragment.CONTACT_MODE screenMode = (AbsContactsFragment.CONTACT_MODE)
                intent.getSerializableExtra(AbsContactsFragment.CONTACT_BUNDLE_ARGS);
        // Without a mode in the intent, the picker opens in FAVOURITES mode.
        if (screenMode == null) {
            screenMode = AbsContactsFragment.CONTACT_MODE.FAVOURITES;
        }
        argsBundle.putSerializable(AbsContactsFragment.CONTACT_BUNDLE_ARGS, screenMode);

        // The factory from getFragmentFactory builds the fragment for CONTACTS_TAG inside the
        // container view.
        showFragment(ContactsFragmentFactory.CONTACTS_TAG, argsBundle, R.id.container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up navigation behaves like back; the item still goes on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected AbstractFragmentFactory getFragmentFactory() {
        return new ContactsFragmentFactory();
    }

    @Override
    public void onContactClick(ContactModel contactModel) {
        Intent intent = new Intent();
        // A contact is wrapped with Parcels under CONTACT_EXTRA and returned with RESULT_OK; null
        // yields RESULT_CANCELED with an empty intent, and either way the activity finishes.
        if (contactModel != null) {
            intent.putExtra(AbsContactsFragment.CONTACT_EXTRA, Parcels.wrap(contactModel));
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }
}
