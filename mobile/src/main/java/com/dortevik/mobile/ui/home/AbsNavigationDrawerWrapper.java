/*
 * Ties the drawer layout, its navigation view and the toolbar toggle together for the home screen.
 * The constructor wires up the item listener, a navigation button that opens or closes the start
 * drawer, and this object as the drawer listener. The badge setters store each count and update
 * the action view of the matching menu item. After every badge change, the toolbar icon switches
 * to a notification variant when any counter is positive or the preferences dot is visible. It
 * also maps menu ids to fragment tags for the activity.
 */
package com.dortevik.mobile.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.fragments.HomeFragmentFactory;
import com.dortevik.mobile.utilities.SystemUtils;

abstract class AbsNavigationDrawerWrapper implements DrawerLayout.DrawerListener {

    private static final int PREFERENCES_TAB_ID = R.id.preferences;
    private static final int KEYPAD_TAB_ID = R.id.keypad;
    private static final int VOICEMAIL_TAB_ID = R.id.voicemail;
    private static final int RECENTS_TAB_ID = R.id.recents;
    private static final int CONTACTS_TAB_ID = R.id.contacts;
    private static final int PROFILE_TAB_ID = R.id.profile;
    /**
     * Slide offset is a fraction of the drawer's width, so 0.1 means the drawer is one tenth open.
     */
    private static final double OPENED_PERCENTS_10 = 0.1;

    private final DrawerLayout mDrawerLayout;

    private final ActionBarDrawerToggle mDrawerToggle;

    protected final NavigationView mNavView;

    private int mMissedCallsCounter;
    private int mVoicemailCounter;
    private boolean mIsPreferenceNotifVisible;

    private final Activity mActivity;

    AbsNavigationDrawerWrapper(final Activity activity, final Toolbar toolbar,
                               NavigationView.OnNavigationItemSelectedListener listener) {
        mActivity = activity;
        mDrawerLayout = activity.findViewById(R.id.drawer_layout);
        mNavView = activity.findViewById(R.id.navigation);
        //noinspection ConstantConditions
        mNavView.setNavigationItemSelectedListener(listener);

        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, toolbar,
                R.string.open, R.string.close
        );

        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        // With the drawer indicator off, the toggle shows the menu icon set above, and toolbar
        // navigation clicks go to the listener below.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // Registers this wrapper for slide and open callbacks. The sync then sets the toggle's
        // initial state.
        mDrawerLayout.setDrawerListener(this);
        mDrawerToggle.syncState();

        mNavView.addHeaderView(getHeaderView(activity));
    }

    void syncState() {
        mDrawerToggle.syncState();
    }

    void onConfigurationChanged(final Configuration newConfig) {
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {
        // finish action mode once the drawer is opened by more than 10 percent
        if (slideOffset > OPENED_PERCENTS_10) {
            // Only a HomeActivity has its action mode ended; other hosts ignore the slide.
            if (mActivity instanceof HomeActivity) {
                ((HomeActivity) mActivity).finishActionMode();
            }
        }
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        // Hides the keyboard using the focused view's window token. With no focused view there is
        // nothing to hide.
        View v = mActivity.getCurrentFocus();
        if (null != v) {
            SystemUtils.hideKeyboard(v.getWindowToken(), mActivity);
        }
    }

    @Override
    public void onDrawerClosed(final View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(final int newState) { // do nothing
    }

    void setSelectionById(int id) {
        mNavView.setCheckedItem(id);
    }

    MenuItem getMenuItem(int id) {
        return mNavView.getMenu().findItem(id);
    }

    void setMissedCallsCount(final int count) {
        // The count is stored before the badge update because setCounter calls updateMenuIcon,
        // which reads it.
        mMissedCallsCounter = count;
        setCounter(mNavView.getMenu().findItem(RECENTS_TAB_ID), count);
    }

    void setVoicemailsCount(final int count) {
        mVoicemailCounter = count;
        setCounter(mNavView.getMenu().findItem(VOICEMAIL_TAB_ID), count);

    }

    void setNotificationDot(final boolean showCircle) {
        mIsPreferenceNotifVisible = showCircle;
        setNotificationDot(mNavView.getMenu().findItem(R.id.preferences), showCircle);
    }

    /**
     * The item needs an action view containing R.id.unread_counter. A count of zero or less hides
     * the text with INVISIBLE, which keeps its space. Example: a count of 5 shows "5".
     */
    void setCounter(MenuItem item, int count) {
        TextView tv = item.getActionView().findViewById(R.id.unread_counter);
        if (count <= 0) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.valueOf(count));
        }

        updateMenuIcon();
    }

    private void setNotificationDot(MenuItem item, boolean show) {
        final View view = item.getActionView();
        final ImageView smallCounter = view.findViewById(R.id.counter_small);

        smallCounter.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        updateMenuIcon();
    }

    /**
     * The header is inflated against the drawer layout for its layout params but not attached to
     * it. On developer nodes, a long press on the logo opens CallStatisticsActivity.
     */
    private View getHeaderView(final Context context) {
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.layout_nav_header, mDrawerLayout, false);
        if (SystemUtils.isDeveloperNode()) {
            ImageView v = headerView.findViewById(R.id.navigation_header_logo);
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // open call statistics screen
                    context.startActivity(new Intent(context, CallStatisticsActivity.class));
                    return true;
                }
            });
        }

        return headerView;
    }

    private void updateMenuIcon() {
        mDrawerToggle.setHomeAsUpIndicator(needToShowMenuIcon() ? R.drawable.layer_menu_notification :
                                                                  R.drawable.ic_menu_white_24dp);
    }

    /**
     * True when either counter is positive or the preferences dot is shown. Example: missed 0,
     * voicemail 2 and no dot gives true.
     */
    boolean needToShowMenuIcon() {
        return mMissedCallsCounter > 0 || mVoicemailCounter > 0 || mIsPreferenceNotifVisible;
    }

    boolean isDrawerOpen() {
        // Also returns false when the layout lookup found nothing.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Maps the six drawer menu ids to factory tags. Any other id, such as INVALID_ID, gives
     * "emptyTag".
     */
    protected String getFragmentTagByPosition(int id) {
        String tag;
        switch (id){
            case CONTACTS_TAB_ID:
                tag = HomeFragmentFactory.CONTACTS_TAG;
                break;
            case KEYPAD_TAB_ID:
                tag = HomeFragmentFactory.KEYPAD_TAG;
                break;
            case VOICEMAIL_TAB_ID:
                tag = HomeFragmentFactory.VOICEMAIL_TAG;
                break;
            case RECENTS_TAB_ID:
                tag = HomeFragmentFactory.RECENTS_TAG;
                break;
            case PREFERENCES_TAB_ID:
                tag = HomeFragmentFactory.PREFERENCES_TAG;
                break;
            case PROFILE_TAB_ID:
                tag = HomeFragmentFactory.PROFILE_TAG;
                break;
            default:
                tag = "emptyTag";
        }
        return tag;
    }
}
