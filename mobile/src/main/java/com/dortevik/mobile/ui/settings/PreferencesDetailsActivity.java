/*
 * Hosts one account preference detail screen, such as privacy or blacklist, chosen by a fragment
 * tag carried in the intent. onCreate sets up the toolbar with an up arrow and finds the swipe
 * refresh layout. It then passes the tag and the details container to showFragment, while
 * getFragmentFactory supplies a PreferencesFragmentFactory to the base class. Hosted fragments
 * reach the toolbar and the refresh spinner through the ToolbarHolder and SwipeHolder methods.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.SwipeHolder;
import com.dortevik.mobile.ui.SwipeStateRefreshLayout;
import com.dortevik.mobile.ui.ToolbarHolder;
import com.dortevik.mobile.ui.fragments.AbstractFragmentFactory;
import com.dortevik.mobile.ui.fragments.PreferencesFragmentFactory;

/**
 * Activity for Account Preferences details (Privacy, Blacklist, etc.), processes fragment tags
 */
public class PreferencesDetailsActivity extends BaseActivity implements ToolbarHolder, SwipeHolder {

    /**
     * Intent extra key holding the tag of the fragment to show.
     */
    public static final String EXTRA_FRAGMENT_TAG = "preferences_fragment";

    private Toolbar mToolbar;
    private SwipeStateRefreshLayout mSwipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences_details);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mSwipeRefresh = (SwipeStateRefreshLayout) findViewById(R.id.refresh);

        String fragmentTag = getIntent().getStringExtra(EXTRA_FRAGMENT_TAG);
        // A missing or empty extra leaves the container empty.
        updateFragment(fragmentTag);
    }

    @Override
    protected AbstractFragmentFactory getFragmentFactory() {
        return new PreferencesFragmentFactory();
    }

    private void updateFragment(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            showFragment(tag, R.id.preferences_details_container);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // The up arrow enabled in onCreate behaves like the back button, and the item still goes
        // to the superclass afterward.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Expects onCreate to have already found the refresh layout.
        mSwipeRefresh.setOnRefreshListener(listener);
    }

    @Override
    public void setRefreshing(boolean enable) {
        // Requests made before the layout exists are ignored.
        if(mSwipeRefresh != null)
            mSwipeRefresh.setRefreshing(enable);
    }

    @Override
    public boolean isRefreshing() {
        // Reports false while the layout is not there yet.
        return mSwipeRefresh != null && mSwipeRefresh.isRefreshing();
    }
}
