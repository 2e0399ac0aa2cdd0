/*
 * Supplies folder entries to a toolbar spinner, with a compact view for the selected entry and a
 * richer drop-down row. The selected view shows the voicemail title string followed by the folder
 * name. Each drop-down row shows the folder name and its count of new messages. The folder list is
 * held by reference from the caller and is changed in place by clear and updateItems.
 */
package com.dortevik.mobile.ui.voicemails;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.mobile.R;

import java.util.ArrayList;
import java.util.List;

class VmFoldersSpinnerAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final String mTitle;
    /**
     * Tags mark which of the two layouts a view was inflated from, so a recycled view is reused
     * only for its own kind.
     */
    private static final String DROPDOWN = "dropdown";
    private static final String NON_DROPDOWN = "non_dropdown";
    @NonNull
    private List<FolderModel> mFolders = new ArrayList<>();

    public VmFoldersSpinnerAdapter(@NonNull final Activity activity, @NonNull final List<FolderModel> folders) {
        mLayoutInflater = activity.getLayoutInflater();
        mTitle = activity.getString(R.string.voicemail);
        // Keeps the caller's list itself rather than a copy, so clear and updateItems change that
        // same list.
        this.mFolders = folders;
    }

    /**
     * Empties the list without notifying observers; a following updateItems call triggers the
     * refresh.
     */
    public void clear () {
        mFolders.clear();
    }

    public void updateItems (@NonNull final List<FolderModel> folders) {
        mFolders.addAll(folders);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFolders.size();
    }

    @Override
    public FolderModel getItem(int position) {
        return mFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The spinner can hand over a view inflated by getView with the other layout, so any view
        // not tagged as a drop-down row is replaced.
        if (convertView == null || !(convertView.getTag().toString().equals(DROPDOWN))) {
            convertView = mLayoutInflater.inflate(R.layout.layout_toolbar_spinner_item_dropdown, parent, false);
            convertView.setTag(DROPDOWN);
        }
        final TextView folderName = (TextView) convertView.findViewById(R.id.folder_name);
        final TextView messagesCount = (TextView) convertView.findViewById(R.id.vm_count);

        folderName.setText(getFolderName(position));
        messagesCount.setText(getMailsCount(position));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag().toString().equals(NON_DROPDOWN))) {
            convertView = mLayoutInflater.inflate(R.layout.layout_toolbar_spinner_item_actionbar, parent, false);
            convertView.setTag(NON_DROPDOWN);
        }
        final TextView folderName = (TextView) convertView.findViewById(R.id.folder_name);
        // For example, a folder named INBOX shows as the voicemail title string, then " / ", then
        // INBOX.
        folderName.setText(mTitle + " / " + getFolderName(position));
        return convertView;
    }

    @NonNull
    private String getFolderName(final int position) {
        // Out-of-range positions, such as -1, fall back to the title instead of throwing.
        return position < 0 || position >= getCount() ? mTitle : getItem(position).getName();
    }

    @NonNull
    private String getMailsCount(final int position) {
        if (position >= 0 && position < getCount()) {
            final int newMessages = getItem(position).getNewMessages();
            // A count of zero or less gives an empty string, so the count field stays blank; 3 new
            // messages show as "3".
            if (newMessages > 0) {
                return String.valueOf(newMessages);
            }
        }
        return "";
    }
}
