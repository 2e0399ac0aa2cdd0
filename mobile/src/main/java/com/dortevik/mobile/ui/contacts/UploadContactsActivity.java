/*
 * Shows the upload-contacts screen: a toolbar with an Up arrow over R.id.container, which holds
 * the fragment named by ContactsFragmentFactory.UPLOAD_CONTACTS_TAG.
 */
package com.dortevik.mobile.ui.contacts;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.dortevik.mobile.R;
import com.dortevik.mobile.databinding.ActivityUploadContactsBinding;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.fragments.AbstractFragmentFactory;
import com.dortevik.mobile.ui.fragments.ContactsFragmentFactory;

/**
 * Upload contacts, reached from the disclaimer: the toolbar over UploadContactsFragment.
 */
public class UploadContactsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUploadContactsBinding binding = ActivityUploadContactsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it for the Up arrow; the null check covers the case where none is returned.
        setSupportActionBar(binding.uploadContactToolbar.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.upload_contacts_title);

        showFragment(ContactsFragmentFactory.UPLOAD_CONTACTS_TAG, R.id.container);
    }

    @Override
    protected AbstractFragmentFactory getFragmentFactory() {
        return new ContactsFragmentFactory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back, so it returns to whichever screen opened this one rather than to a
        // fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
