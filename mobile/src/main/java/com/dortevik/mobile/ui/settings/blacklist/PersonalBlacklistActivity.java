/*
 * Lists the account's blacklist and keeps it in step with the server's answers. onCreate sets up
 * the RecyclerView and asks the account preferences manager for the list. Each answer arrives
 * later as an event handled on the main thread, which feeds the adapter and the empty view. Add
 * and edit go through EditBlacklistActivity, whose result EditBlackListActivityHelper processes.
 * Delete calls the manager directly after a confirmation dialog. In every case the adapter changes
 * only when a success event comes back, not when the request is sent.
 */
package com.dortevik.mobile.ui.settings.blacklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.android.asl.events.BlacklistAddEntryEvent;
import com.dortevik.android.asl.events.BlacklistDeleteEntryEvent;
import com.dortevik.android.asl.events.BlacklistEntriesEvent;
import com.dortevik.android.asl.events.BlacklistUpdateEntryEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.DialogsHelper;
import com.dortevik.mobile.ui.MaterialDialogFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The personal blacklist: the account's blocked numbers, loaded from the server; the button adds
 * one, a row opens edit and delete actions. Changes go through EditBlacklistActivity and the
 * account preferences manager, and the list follows their events.
 */
public class PersonalBlacklistActivity extends BaseActivity implements BlacklistAdapter.OnActionPressedListener {

    /**
     * The only source of the rows shown; its item count decides whether the empty view is visible.
     */
    private BlacklistAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_blacklist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.black_list_view_personal_list);

        mAdapter = new BlacklistAdapter(this, this);
        RecyclerView list = findViewById(R.id.blacklist_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.blacklist_empty);

        findViewById(R.id.blacklist_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, EditBlacklistActivity.class);
            intent.putExtra(EditBlacklistActivity.EXTRA_EDIT_MODE, EditBlacklistActivity.EDIT_MODE.ADD);
            startActivityForResult(intent, EditBlackListActivityHelper.REQUEST_EDIT_BLACKLIST_ENTRY);
        });

        // Only starts the request. The list arrives in onBlacklistEntriesEvent, and until then the
        // adapter is empty and the empty view keeps the visibility set in the layout.
        getAccountPreferencesManager().getBlacklist();
    }

    private IAccountPreferencesManager getAccountPreferencesManager() {
        // Looks the manager up by its registered name on every call and casts it to the interface,
        // so the name must match the one the manager is registered under.
        return (IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs");
    }

    /**
     * Called after each event that can change the row count. An update keeps the count, so
     * onBlacklistUpdateEntryEvent does not call it.
     */
    private void updateEmptyView() {
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEditActionPressed(BlacklistItemModel item) {
        Intent intent = new Intent(this, EditBlacklistActivity.class);
        intent.putExtra(EditBlacklistActivity.EXTRA_EDIT_MODE, EditBlacklistActivity.EDIT_MODE.EDIT);
        // The entry's current values go under the RESULT_EXTRA_* keys that EditBlacklistActivity
        // reads in EDIT mode, including the comments the form carries through.
        intent.putExtra(EditBlacklistActivity.RESULT_EXTRA_PHONE, item.getNumber());
        intent.putExtra(EditBlacklistActivity.RESULT_EXTRA_NAME, item.getCallerName());
        intent.putExtra(EditBlacklistActivity.RESULT_EXTRA_CATEGORY, item.getCategory());
        intent.putExtra(EditBlacklistActivity.RESULT_EXTRA_COMMENTS, item.getComments());
        startActivityForResult(intent, EditBlackListActivityHelper.REQUEST_EDIT_BLACKLIST_ENTRY);
    }

    @Override
    public void onDeleteActionPressed(final BlacklistItemModel item) {
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(null,
                getString(R.string.blacklist_entry_delete_message), getString(R.string.ok), getString(R.string.cancel),
                new MaterialDialogFragment.OnClickDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialogFragment) {
                        // Deletes by number. The row is removed only when
                        // onBlacklistDeleteEntryEvent reports success.
                        getAccountPreferencesManager().deleteBlacklistEntry(item.getNumber());
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialogFragment) {
                    }
                });
        // Not cancellable, so Back or a tap outside the dialog does not dismiss it; only the
        // buttons respond.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result of the edit request, a cancel included, goes to the helper, which sends the
        // change on. super is not called for this request code.
        if (requestCode == EditBlackListActivityHelper.REQUEST_EDIT_BLACKLIST_ENTRY) {
            EditBlackListActivityHelper.processEditBlacklistEntryResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Failures other than I/O (reported by the network dialogs) get the connection error. */
    private boolean isDone(JobResult status) {
        if (!status.isSuccess() && !status.isIoError()) {
            DialogsHelper.showConnectionErrorDialog(this);
        }
        // The error dialog is only a side effect. The return value alone decides whether the
        // caller touches the adapter.
        return status.isSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistEntriesEvent(BlacklistEntriesEvent event) {
        if (isDone(event.getStatus())) {
            mAdapter.updateItems(event.getBlacklistEntries());
        }
        // Runs even when the load fails, so a failed first load still shows the empty view over
        // the empty adapter.
        updateEmptyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistAddEntryEvent(BlacklistAddEntryEvent event) {
        if (isDone(event.getStatus())) {
            mAdapter.addBlacklistEntry(event.getModel());
            updateEmptyView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistUpdateEntryEvent(BlacklistUpdateEntryEvent event) {
        if (isDone(event.getStatus())) {
            // The row count does not change, so the empty view is left as it is.
            mAdapter.updateBlacklistEntry(event.getEntry());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistDeleteEntryEvent(BlacklistDeleteEntryEvent event) {
        if (isDone(event.getStatus())) {
            mAdapter.deleteBlacklistEntry(event.getNumber());
            updateEmptyView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
