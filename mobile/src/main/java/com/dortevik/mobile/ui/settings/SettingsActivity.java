/*
 * Shows the settings screen. onCreate loads the layout, installs its toolbar as the support action
 * bar and enables the Up arrow. onOptionsItemSelected maps that arrow to the back action.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;

/**
 * App settings (SIP transport, calling mode): the toolbar over SettingsFragment, which the
 * layout holds.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // findViewById finds the toolbar by id instead of through a view binding. The cast needs
        // settings_toolbar in activity_settings to be an androidx Toolbar, or it throws
        // ClassCastException.
        setSupportActionBar((Toolbar) findViewById(R.id.settings_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back and the tap is reported as consumed; any other item goes to
        // super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
