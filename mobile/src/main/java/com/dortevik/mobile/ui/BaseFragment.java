/*
 * Base fragment that links an optional foreground subscriber to the event bus while the fragment
 * is started. Before any navigation it asks the host AbsActivity to drop its own foreground
 * subscriber. It also provides action bar title helpers and error dialogs.
 */
package com.dortevik.mobile.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.managers.ServiceManager;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Stays null unless setForegroundSubscriber is called. Set it before onStart so it is
     * registered.
     */
    private IForegroundSubscriber mForegroundSubscriber;

    @Override
    public void onStart() {
        if (mForegroundSubscriber != null) {
            registerSubscriber(mForegroundSubscriber);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (mForegroundSubscriber != null) {
            unregisterSubscriber(mForegroundSubscriber);
        }
        super.onStop();
    }

    /**
     * The isRegistered check makes repeated calls harmless, since EventBus throws when an object
     * is registered twice.
     */
    protected void registerSubscriber(Object object) {
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    protected void unregisterSubscriber(Object object) {
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(object)) {
            eventBus.unregister(object);
        }
    }

    protected void setForegroundSubscriber(IForegroundSubscriber subscriber) {
        mForegroundSubscriber = subscriber;
    }

    /**
     *  Navigation routines
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Clears the host activity's foreground subscriber before the new screen opens, so that
        // subscriber does not react while the activity is in the background.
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

    /*
     * Helper methods
     */

    protected void setTitle(String title) {
        // A null subtitle clears any subtitle left by an earlier call.
        setTitle(title, null);
    }

    protected void setTitle(String title, String subtitle) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The host must be an AppCompatActivity, or this cast fails.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    protected void showConnectionErrorDialog() {
        DialogsHelper.showConnectionErrorDialog(getActivity());
    }

    protected void showErrorDialog(String msg) {
        DialogsHelper.showErrorDialog(getActivity(), msg, null);
    }
}
