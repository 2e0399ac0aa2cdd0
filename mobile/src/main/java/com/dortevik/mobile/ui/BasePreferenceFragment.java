/*
 * Base for settings screens that reload their data through getPreferences. That reload is
 * triggered by pull-to-refresh on a host activity that implements SwipeHolder, and by network
 * change events. It also fills a preference's value and summary from a raw value. It dismisses the
 * current dialog, and before navigation it clears the host AbsActivity's foreground subscriber, as
 * BaseFragment does.
 */
package com.dortevik.mobile.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.android.asl.events.NetConnEvent;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.mobile.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    protected MaterialDialogFragment mCurrentDialog;

    /**
     * Attached to the host's swipe layout by setOnRefreshListner; each pull reloads through
     * getPreferences.
     */
    protected SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getPreferences();
        }
    };

    /*
     * Helper methods
     */
    protected void setTitle(int resID) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resID);
        }
    }

    /**
     * For a checkbox the value must be a Boolean, and it sets both the check and an enabled or
     * disabled summary. For a list it must be a String, and the summary becomes the entry matching
     * that value. Other preference types are left unchanged.
     */
    protected void setSummary(Preference preference, Object object) {
        if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
            boolean enabled = (Boolean) object;
            checkBoxPreference.setChecked(enabled);
            checkBoxPreference.setSummary(object instanceof Boolean && (Boolean) object ? R.string.common_enabled : R.string.common_disabled);
        } else if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            listPreference.setValue((String) object);
            listPreference.setSummary(listPreference.getEntry());
        }
    }

    /**
     * A failed dismissal is logged instead of thrown, so callers can call this at any point in the
     * lifecycle.
     */
    protected void dismissCurrentDialog() {
        try {
            if (mCurrentDialog != null && mCurrentDialog.isAdded()) {
                mCurrentDialog.dismissAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            ASLog.e("BasePreferenceFragment: " + "Unable to dismiss the dialog: " + e.getMessage());
        }
    }

    /*
     * Network change events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnEvent(NetConnEvent event) {
            // Any network change reloads the preferences.
            getPreferences();
    }

    /**
     * Returns null when the fragment is detached or the host is not a SwipeHolder; the callers
     * below then do nothing.
     */
    protected final SwipeHolder getParentActivitySwipeHolder() {
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof SwipeHolder)) {
            return (SwipeHolder)activity;
        }
        return null;
    }

    protected void setOnRefreshListner() {
        SwipeHolder holder = getParentActivitySwipeHolder();
        if (holder != null) {
            holder.setOnRefreshListener(mOnRefreshListener);
        }
    }

    /**
     * The base version only turns the refresh indicator on; setParentSwipeHolderRefreshing(false)
     * must be called to turn it off.
     */
    protected void getPreferences() {
        setParentSwipeHolderRefreshing(true);

    }

    protected final void setParentSwipeHolderRefreshing(boolean isRefreshing) {
        SwipeHolder holder = getParentActivitySwipeHolder();
        if (holder != null) {
            holder.setRefreshing(isRefreshing);
        }
    }

    protected void showConnectionErrorDialog() {
        DialogsHelper.showConnectionErrorDialog(getActivity());
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Same as in BaseFragment: drops the host activity's foreground subscriber before leaving
        // the screen.
        FragmentActivity parent = getActivity();
        if (parent != null && parent instanceof AbsActivity) {
            ((AbsActivity) parent).unregisterForegroundSubscriber();
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        FragmentActivity parent = getActivity();
        if (parent != null && parent instanceof AbsActivity) {
            ((AbsActivity) parent).unregisterForegroundSubscriber();
        }
        super.startActivityForResult(intent, requestCode, options);
    }

}
