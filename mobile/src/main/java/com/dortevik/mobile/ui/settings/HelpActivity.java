/*
 * Shows the help screen. onCreate inflates the view binding, installs the toolbar included in the
 * layout as the support action bar and turns on its Up arrow. onOptionsItemSelected turns a tap on
 * that arrow into the back action.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.dortevik.mobile.databinding.ActivityHelpBinding;
import com.dortevik.mobile.ui.BaseActivity;

/**
 * Help and support: the toolbar over HelpPreferencesFragment (report an issue, call support, send
 * logs), which the layout holds.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelpBinding binding = ActivityHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.settingsToolbar.getRoot());
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null, so the Up arrow is set only when an action bar
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow's id. It is handled as Back, so the screen returns to
        // whatever opened it rather than to a fixed parent, and true marks the tap as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
