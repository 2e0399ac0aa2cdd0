/*
 * Shows the voicemail list for one folder and puts a folder spinner into the activity's toolbar.
 * On start the toolbar spinner is built and cached folders and messages are requested from the
 * voicemail manager. Results come back as EventBus events on the main thread: folder events fill
 * the spinner and select the manager's current folder, while move, delete, mark and empty-trash
 * results edit the adapter's list in place or start a reload. The load-in-progress, scroll and
 * adapter state is inherited from AbsVoicemailsFragment and shared by these handlers.
 */
package com.dortevik.mobile.ui.voicemails;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.dortevik.android.asl.events.VoicemailDeleteEvent;
import com.dortevik.android.asl.events.VoicemailEmptyTrashEvent;
import com.dortevik.android.asl.events.VoicemailGetCachedFoldersEvent;
import com.dortevik.android.asl.events.VoicemailGetFoldersEvent;
import com.dortevik.android.asl.events.VoicemailMarkAsNewOrHeardEvent;
import com.dortevik.android.asl.events.VoicemailMoveEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.ListViewWithFooter;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.ToolbarHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoicemailsFragment extends AbsVoicemailsFragment implements ListViewWithFooter.FooterListener {

    /**
     * Argument key; when true, the start-up load asks only for cached INBOX messages instead of
     * all cached messages.
     */
    public static final String VIEW_INBOX_FOLDER = "viewInboxFolder";

    /**
     * Created in initToolbar on each start and set to null in onStop, so folder events that arrive
     * after stopping are ignored by onFoldersGet.
     */
    private View mSpinnerContainer;
    private VmFoldersSpinnerAdapter mFoldersSpinnerAdapter;

    private Toolbar mToolbar;
    /**
     * Stays null until the options menu is created, so every use checks for null first.
     */
    private MenuItem mClearTrash;

    @Override
    public void onStart() {
        // The spinner is rebuilt on every start because onStop removes it; the hosting activity
        // must implement ToolbarHolder or the cast in initToolbar fails.
        super.onStart();
        initToolbar(getActivity());
    }

    @Override
    protected final void getCachedVoicemailsOnStart() {
        // Marks a load as running so onDeletedOrMoved does not start a second fetch; folders and
        // messages are only requested here and arrive later as events.
        mIsLoadInProgress = true;
        IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
        voicemailManager.getCachedFoldersAsync();

        Bundle args = getArguments();
        if (args != null && args.getBoolean(VIEW_INBOX_FOLDER, false)) {
            voicemailManager.getCachedMessagesInFolderAsync("INBOX");
        } else {
            voicemailManager.getCachedMessagesAsync();
        }
    }

    private void initToolbar(Context context) {
        mToolbar = ((ToolbarHolder)context).getToolbar();
        // Inflated without attaching, then added with match-parent params; it stays hidden until
        // onFoldersGet receives a non-empty folder list.
        mSpinnerContainer = LayoutInflater.from(context).inflate(R.layout.layout_toolbar_spinner, mToolbar, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT);
        mToolbar.addView(mSpinnerContainer, layoutParams);
        mSpinnerContainer.setVisibility(View.GONE);
        mFoldersSpinnerAdapter = new VmFoldersSpinnerAdapter(getActivity(), new ArrayList<FolderModel>());
        Spinner spinner = ((Spinner)mSpinnerContainer.findViewById(R.id.toolbar_spinner));
        spinner.setAdapter(mFoldersSpinnerAdapter);
        // One object handles both touch and selection, so it can tell a user's pick from a
        // programmatic setSelection.
        SpinnerInteractionListener listener = new SpinnerInteractionListener();
        spinner.setOnTouchListener(listener);
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The toolbar belongs to the activity and outlives this fragment's start/stop cycle, so
        // without this removal each restart would add another spinner.
        mToolbar.removeView(mSpinnerContainer);
        mSpinnerContainer = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so later event handlers can toggle it; visibility is computed at once from the
        // current folder and list size.
        mClearTrash = menu.findItem(R.id.clear_trash);
        setClearTrashVisibility();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.clear_trash) {
            // Only the positive button empties the trash; the outcome arrives later as a
            // VoicemailEmptyTrashEvent.
            MaterialDialogFragment.OnClickDialogListener listener = new MaterialDialogFragment.OnClickDialogListener() {
                @Override
                public void onDialogPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                    ((IVoicemailManager) ServiceManager.getInstance().getManager("voicemail")).emptyTrashAsync();
                }

                @Override
                public void onDialogNegativeClick(DialogFragment dialog) {
                    // Do nothing.
                }
            };
            MaterialDialogFragment fragment = MaterialDialogFragment.createDialog(getString(R.string.vm_clear_trash),
                    getString(R.string.vm_clear_trash_message), getString(R.string.ok), getString(R.string.cancel), listener);
            fragment.show(getActivity().getSupportFragmentManager());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Moving opens the folder dialog; the item is still passed to the base class afterwards.
        switch (menuItem.getItemId()) {
            case R.id.action_move_to_folder:
                showChooseFolderDialog();
                break;
        }
        return super.onActionItemClicked(actionMode, menuItem);
    }

    @Override
    protected void initActionBtns(Menu menu) {
        super.initActionBtns(menu);
        MenuItem moveBtn = menu.findItem(R.id.action_move_to_folder);
        moveBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        final IVoicemailManager manager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
        // In the Trash folder the delete action is removed; in any other folder it is pinned to
        // the bar next to move.
        boolean isTrashFolder = manager.getCurrentFolder().equals("Trash");
        if (!isTrashFolder) {
            menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return;
        }
        menu.removeItem(R.id.action_delete);
    }

    private void showChooseFolderDialog() {
        final ChooseFolderDialog chooseFolderFragment = new ChooseFolderDialog();
        final Bundle args = new Bundle();
        args.putString("title", getString(R.string.vm_move_to_title));
        chooseFolderFragment.setArguments(args);
        // moveToFolder runs before the action mode is finished, so it reads the checked messages
        // while the selection is still active.
        chooseFolderFragment.setmResultListener(new ChooseFolderDialog.OnFolderChosenListener() {
            @Override
            public void OnFolderChosen(String folderName) {
                moveToFolder(folderName);
                chooseFolderFragment.dismiss();
                if (mActionMode != null) {
                    mActionMode.finish();
                }
            }
        });
        chooseFolderFragment.show(getActivity().getSupportFragmentManager(), "ChooseFolderDialog");
    }

    private void moveToFolder(String folderName) {
        ArrayList<VoicemailModel> checkedVms = getCheckedMessages();
        // Nothing is sent when no message is checked.
        if (checkedVms.size() > 0) {
            ((IVoicemailManager) ServiceManager.getInstance().getManager("voicemail")).moveVoicemailsAsync(checkedVms, folderName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicemailGetFoldersEvent(VoicemailGetFoldersEvent event) {
        if (event.getStatus().isSuccess()) {
            final ArrayList<FolderModel> folders = event.getFolders();
            // When the event asks for a refresh, the message list is reloaded before the spinner
            // is repopulated; on failure the event's own error text is shown.
            if (event.isNeedRefresh()) {
                onRefresh();
            }
            onFoldersGet(folders);
        } else {
            onVoicemailsFoldersNetworkError(event.getErrorMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicemailGetCachedFoldersEvent(VoicemailGetCachedFoldersEvent event) {
        onFoldersGet(event.getFolders());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicemailMoveEvent(VoicemailMoveEvent event) {
        if (event.getStatus().isSuccess()) {
            final ArrayList<VoicemailModel> movedVoicemails = event.getVoicemails();
            // A success without a voicemail list changes nothing.
            if (movedVoicemails != null) {
                onDeletedOrMoved(movedVoicemails);
            }
        } else {
            onMoveNetworkError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicemailDeleteEvent(VoicemailDeleteEvent event) {
        if (event.getStatus().isSuccess()) {
            final ArrayList<VoicemailModel> voicemailModels = event.getVoicemails();
            if (voicemailModels != null) {
                onDeletedOrMoved(voicemailModels);
            }
        } else {
            showErrorDialog(getString(R.string.vm_failed_to_delete_messages));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicemailMarkAsNewOrHeardEvent(VoicemailMarkAsNewOrHeardEvent event) {
        if (event.getStatus().isSuccess()) {
            final ArrayList<VoicemailModel> voicemails = event.getVoicemails();
            if (voicemails != null) {
                onMarkedAsNew(voicemails);
            }
        } else {
            showErrorDialog(getString(R.string.vm_failed_to_change_read_status));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicemailEmptyTrashEvent(VoicemailEmptyTrashEvent event) {
        if (event.getStatus().isSuccess()) {
            onVoicemailsEmptyTrash();
        } else {
            onEmptyTrashNetworkError();
        }
    }

    private void onVoicemailsEmptyTrash() {
        // After emptying, the list is reloaded and the clear-trash item is hidden because the
        // trash no longer has messages.
        onRefresh();
        if (mClearTrash != null) {
            mClearTrash.setVisible(false);
        }
    }

    private void onFoldersGet(ArrayList<FolderModel> folders) {
        // Null after onStop, when the spinner is no longer in the toolbar.
        if (mSpinnerContainer == null) {
            return;
        }
        mSpinnerContainer.setVisibility(folders.isEmpty() ? View.GONE : View.VISIBLE);
        mFoldersSpinnerAdapter.clear();
        mFoldersSpinnerAdapter.updateItems(folders);
        IVoicemailManager manager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
        Spinner spinner = (Spinner)mSpinnerContainer.findViewById(R.id.toolbar_spinner);

        // Selects the entry named like the manager's current folder, e.g. folders [INBOX, Trash]
        // with current "Trash" gives setSelection(1); with no match the selection is left as is.
        // This programmatic selection does not load a folder, since userSelect is still false.
        for (FolderModel folder : folders) {
            if (folder.getName().equals(manager.getCurrentFolder())) {
                spinner.setSelection(folders.indexOf(folder));
                break;
            }
        }
    }

    private void onVoicemailsFoldersNetworkError(String errorMessage) {
        showErrorDialog(errorMessage);
    }

    private void onEmptyTrashNetworkError() {
        showErrorDialog(getString(R.string.vm_failed_to_empty_trash));
    }

    private void onMarkedAsNew(ArrayList<VoicemailModel> voicemailModels) {
        //update folders information (unread count)
        ((IVoicemailManager) ServiceManager.getInstance().getManager("voicemail")).getFoldersAsync();

        List<VoicemailModel> voicemails = mAdapter.getVoicemails();
        // Each changed model replaces the list entry with the same web id, in place, so the list
        // order is kept.
        for (VoicemailModel newVm : voicemailModels) {
            for (VoicemailModel vm : voicemails) {
                if (vm.getWebId().equals(newVm.getWebId())) {
                    voicemails.set(voicemails.indexOf(vm), newVm);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onDeletedOrMoved(ArrayList<VoicemailModel> deletedOrMovedVoicemails) {
        int listSize = mAdapter.getCount();

        // Estimate of what stays in the list, e.g. 12 shown and 4 moved gives 8, which is below 10
        // and triggers a fresh fetch; 30 shown and 4 moved gives 26, which only refreshes folder
        // counts.
        int estimatedListSize = listSize - deletedOrMovedVoicemails.size();

        final IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
        if (estimatedListSize < 10) {
            //we need to update and scroll to top after receiving the data
            mIsNeedToScroll = mListView.getFirstVisiblePosition() == 0;

            // Skips starting a second fetch while one is already running; the refresh indicator is
            // shown for the new fetch.
            if (!mIsLoadInProgress) {
                mSwipeRefreshLayout.setRefreshing(true);
                voicemailManager.getNewVoicemailsAsync();
                mIsLoadInProgress = true;
            }
        } else {
            //just update folders count
            voicemailManager.getFoldersAsync();
        }
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each would cause; the inner break stops after the first match
        // with the same web id.
        Iterator<VoicemailModel> iterator = mAdapter.getVoicemails().iterator();

        while (iterator.hasNext()) {
            VoicemailModel existingVoicemail = iterator.next();

            for (VoicemailModel deletedOrMovedVm : deletedOrMovedVoicemails) {
                if (existingVoicemail.getWebId().equals(deletedOrMovedVm.getWebId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onMoveNetworkError() {
        showErrorDialog(getString(R.string.vm_failed_to_move_messages));
    }

    @Override
    protected void onVoicemailsGetCached(ArrayList<VoicemailModel> voicemails) {
        // An empty cache starts a full refresh; otherwise, when the inherited mIsNeedToUpdate flag
        // is set, new messages are fetched while the cached ones are shown.
        if (voicemails.isEmpty()) {
            onRefresh();
        } else if (mIsNeedToUpdate) {
            ((IVoicemailManager) ServiceManager.getInstance().getManager("voicemail")).getNewVoicemailsAsync();
        }

        // The adapter is replaced with the cached list in both cases, and the clear-trash item is
        // recomputed because the count changed.
        mAdapter.clear();
        mAdapter.updateItems(voicemails);

        setClearTrashVisibility();
    }

    @Override
    protected void onVoicemailsGetFromWeb(ArrayList<VoicemailModel> voicemails) {
        super.onVoicemailsGetFromWeb(voicemails);
        ((IVoicemailManager) ServiceManager.getInstance().getManager("voicemail")).getFoldersAsync();
        if (mIsNeedToScroll) {
            mListView.smoothScrollToPosition(0);
        }
        setClearTrashVisibility();
    }


    private void setClearTrashVisibility() {
        if (mClearTrash != null) {
            IVoicemailManager vmManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
            // Visible only in the Trash folder with at least one message; putting the literal
            // first means a null current folder simply gives false.
            mClearTrash.setVisible("Trash".equals(vmManager.getCurrentFolder()) && mAdapter.getCount() > 0);
        }
    }

    // Reacts only to folder selections made by touching the spinner, not to programmatic ones.
    private class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        /**
         * Set by a touch and cleared by the next selection it allows through.
         */
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch to the spinner, so it still opens normally.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                FolderModel folderModel = mFoldersSpinnerAdapter.getItem(position);
                final String folderName = folderModel.getName();
                IVoicemailManager manager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
                // A folder whose cache is marked invalid is fetched from the server; otherwise its
                // cached messages are loaded.
                if (manager.isCacheInvalidatedForFolder(folderName)) {
                    ASLog.d("Need to update current folder " + folderName);
                    manager.getNewVoicemailsInFolderAsync(folderName);
                } else {
                    manager.getCachedMessagesInFolderAsync(folderName);
                }
                // Hides the pull-to-refresh and footer indicators and empties the list so the old
                // folder's messages vanish until the new ones arrive as events.
                stopRefreshing();
                mListView.setFooterProgressBarVisible(false);
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                // Reset so that later programmatic selections, such as the one in onFoldersGet,
                // are ignored.
                userSelect = false;
                stopRefreshing();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //nothing to do
        }
    }
}
