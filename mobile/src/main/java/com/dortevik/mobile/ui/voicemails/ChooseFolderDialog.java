/*
 * Shows a dialog listing the voicemail folders that a message can be moved into, and reports the
 * chosen folder name to a listener supplied by the caller. onCreateDialog builds the list,
 * registers on the service event bus and asks the voicemail manager for the folders. The folder
 * event handler later fills the list with every returned folder except the current one. The bus is
 * released in onDestroyView, and a dialog started without a listener dismisses itself.
 */
package com.dortevik.mobile.ui.voicemails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortevik.android.asl.events.VoicemailGetFoldersEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.utilities.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseFolderDialog extends DialogFragment {
    private static final int INBOX_POSITION = 0;

    @NonNull
    public static final String EXTRA_TITLE = "title";

    /**
     * Set by the caller before show. Because it is a plain field, a fragment recreated by the
     * framework comes back without it, and onStart then dismisses that fragment.
     */
    private OnFolderChosenListener mResultListener;
    private ListView mListView;
    /**
     * Default title. onCreateDialog replaces it with the EXTRA_TITLE argument whenever an
     * arguments bundle is present.
     */
    private String title = "Move to";

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicemailGetFoldersEvent(@NonNull final VoicemailGetFoldersEvent response) {
        // On a failed request, or on a null or empty folder list, no adapter is set, so the list
        // keeps showing its empty view.
        if (response.getStatus().isSuccess()){
            final List<FolderModel> folders = response.getFolders();
            if (folders != null && !folders.isEmpty()) {
                // Works on a copy, so removing the current folder leaves the event's own list
                // untouched.
                final List<FolderModel> folderCopies = new ArrayList<>(folders);
                @SuppressLint("VisibleForTests")
                final IVoicemailManager vmk = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
                final String currentFolderName = vmk.getCurrentFolder();
                // the folder currently shown is not offered as a move target
                for (final FolderModel curFolder : folderCopies) {
                    if (curFolder.getName().equals(currentFolderName)) {
                        folderCopies.remove(curFolder);
                        // Leaving the loop right after remove stops the for-each iterator from
                        // advancing over a modified list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }

                // The event can arrive after the fragment has detached, when getActivity returns
                // null; the result is then dropped.
                final Activity activity = getActivity();
                if (activity != null) {
                    // The cast holds because folderCopies was built as an ArrayList.
                    mListView.setAdapter(new ChooserAdapter(activity, (ArrayList<FolderModel>) folderCopies));
                }
            }
        }
    }

    public void setmResultListener(@NonNull OnFolderChosenListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();

        final View root =  activity.getLayoutInflater().inflate(R.layout.fragment_vm_folders, new FrameLayout(activity), false);
        mListView = (ListView) root.findViewById(R.id.vm_folders_list);

        final ServiceManager mngr = ServiceManager.getInstance();
        final EventBus eventBus = mngr.getEventBus();
        // Registering before the folder request below means the reply event cannot be missed. The
        // isRegistered check avoids EventBus's exception on a second registration when the dialog
        // is rebuilt.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        @SuppressWarnings("VisibleForTests") final IVoicemailManager vmk =
                (IVoicemailManager) mngr.getManager("voicemail");

        vmk.getFoldersAsync();
        // The list shows this view until the folder event sets an adapter with at least one entry.
        mListView.setEmptyView(root.findViewById(android.R.id.empty));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (mResultListener != null) {
                    // The adapter item at the tapped position is the FolderModel shown there, so
                    // its name is what the listener receives.
                    mResultListener.OnFolderChosen(((FolderModel)parent.getAdapter().getItem(position)).getName());
                }
            }
        });
        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString(EXTRA_TITLE);
        }

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setView(root)
                .create();

        // Copies the window's current attributes and overrides only the width, taken from a
        // dimension resource, so height and other settings stay as the dialog set them.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = getResources().getDimensionPixelSize(R.dimen.choose_folder_dialog_width);
            window.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers the recreated case, where no listener was restored. The state-loss variant does
        // not throw if state has already been saved.
        if (mResultListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateDialog, so the bus stops delivering folder events
        // once the list view is gone.
        final EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Renders each folder as a single TextView with a leading icon: the inbox icon for the folder
     * named INBOX and a generic folder icon otherwise. Both icons are tinted once in the
     * constructor and reused for every row.
     */
    private class ChooserAdapter extends ArrayAdapter<FolderModel> {
        private final Drawable mInboxIcon;
        private final Drawable mFolderIcon;

        public ChooserAdapter(Context ctxt, ArrayList<FolderModel> folders) {
            super(ctxt, R.layout.layout_dialog_folders_item, R.id.folder_name, folders);
            mInboxIcon = SystemUtils.getColorizedDrawable(ctxt, R.drawable.ic_move_to_inbox_white_24dp, R.color.gray_icon);
            mFolderIcon = SystemUtils.getColorizedDrawable(ctxt, R.drawable.ic_folder_white_24dp, R.color.gray_icon);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TextView folder;

            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_folders_item, parent, false);

            }
            // The row layout's root is cast directly to TextView, so that layout must have a
            // TextView as its root.
            folder = (TextView) convertView;

            final FolderModel item = getItem(position);
            if (item != null) {
                final String name = item.getName();
                folder.setText(name);
                folder.setCompoundDrawablesWithIntrinsicBounds(name.equals("INBOX") ? mInboxIcon : mFolderIcon, null, null, null);

            } else {
                // A null item gives a blank row with the generic folder icon rather than a crash.
                folder.setText("");
                folder.setCompoundDrawablesWithIntrinsicBounds(mFolderIcon, null, null, null);
            }
            return convertView;
        }
    }

    /**
     * Receives the name of the tapped folder. The dialog does not dismiss itself on a selection,
     * so the implementer decides when to close it.
     */
    public interface OnFolderChosenListener {
        void OnFolderChosen(@NonNull String folder);
    }
}
