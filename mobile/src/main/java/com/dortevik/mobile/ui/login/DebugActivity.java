/*
 * Hosts the debug menu in a portrait-locked activity, filling its layout container with a new
 * DebugMenuFragment on creation.
 */
package com.dortevik.mobile.ui.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortevik.mobile.R;

public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.debug_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace runs on every onCreate, including recreation, so any fragment already in
        // debug_container is swapped for a fresh one.
        transaction.replace(R.id.debug_container, new DebugMenuFragment());
        transaction.commit();
    }

}//DebugActivity
