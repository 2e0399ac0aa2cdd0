/*
 * Binds a list of contacts to rows that show a name and a round photo, and keeps a set of selected
 * contacts that survives setData calls. Selected rows get a highlighted background and a check
 * icon in place of the photo. Subclasses choose the row layout, the view holder and the
 * placeholder icon.
 */
package com.dortevik.mobile.ui.contacts;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class AbsContactsAdapter extends BaseAdapter {

    /**
     * Stores models by their equals and hashCode, which add, remove and contains rely on;
     * isItemSelected matches by lookup key instead.
     */
    private HashSet<ContactModel> mSelectedContacts = new HashSet<>();
    private List<ContactModel> mContacts;
    private final CircleTransform mCircleTransform;

    protected final Context mContext;

    AbsContactsAdapter(Context context, List<ContactModel> data) {
        this.mContext = context;
        mCircleTransform = new CircleTransform();
        init(data);
    }

    protected void init(List<ContactModel> data) {
        this.mContacts = data;
    }

    public void setData(List<ContactModel> data) {
        init(data);
        // Replaces only the backing list, so the current selection is kept.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mContacts != null ? mContacts.size() : 0;
    }

    @Override
    public ContactModel getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the contact ids.
        return mContacts.get(position).getContactId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in their tag; only new rows inflate the layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutToInflate(), parent, false);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ContactModel item = getItem(position);
        viewHolder.name.setText(item.getName());

        if (isItemSelected(getItem(position))) {
            convertView.setBackgroundResource(R.color.selected_list_item);
            // Cancels any photo load still pending for a recycled row, so it cannot overwrite the
            // check icon.
            Picasso.get().cancelRequest(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.grid_check_circle);
        } else {
            convertView.setBackgroundResource(android.R.color.transparent);
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, item.getLookupKey());
            ArrayList<NumberModel> numberModels = item.getNumbers();
            int res = numberModels == null || numberModels.isEmpty() ? R.drawable.ic_account_circle : getImageResByNumber(item.getNumbers().get(0));
            Picasso.get().load(contactUri).placeholder(res).transform(mCircleTransform).into(viewHolder.image);
        }

        return convertView;
    }

    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    protected boolean isItemSelected(ContactModel item) {
        for (ContactModel contact : mSelectedContacts) {
            // Swaps the stored model for the current one with the same lookup key, so later
            // contains and remove calls made with items from the current list match. It returns
            // right after changing the set, which ends the loop before the iterator can see the
            // change.
            if (item.getLookupKey().equals(contact.getLookupKey())) {
                // Replace the stored model with the current one
                mSelectedContacts.remove(contact);
                mSelectedContacts.add(item);

                return true;
            }
        }
        return false;
    }

    public void addSelectedContacts(int position) {
        ContactModel contact = getItem(position);
        mSelectedContacts.add(contact);
    }

    public void removeSelectedContacts(int position) {
        ContactModel contact = getItem(position);
        mSelectedContacts.remove(contact);
    }

    public void removeAllSelectedContacts() {
        mSelectedContacts.clear();
    }

    public HashSet<ContactModel> getSelectedContacts() {
        // Returns the live set, so changes made by the caller change the selection.
        return mSelectedContacts;
    }

    public boolean contactIsChecked(int position) {
        // Uses the set's equality rather than the lookup key, so the result can differ from
        // isItemSelected until getView has swapped in that model.
        return mSelectedContacts.contains(getItem(position));
    }

    /**
     * Returns true for an empty list, since there is nothing to check.
     */
    public boolean currentContactsAreSelected() {
        int count = mContacts.size();
        for (int index = 0; index < count; index++) {
            if (!mSelectedContacts.contains(mContacts.get(index))) {
                return false;
            }
        }
        return true;
    }

    protected int getImageResByNumber(NumberModel numberModel) {
        // Subclasses may return a different placeholder for each number.
        return R.drawable.ic_account_circle;
    }

    protected int layoutToInflate() {
        return R.layout.layout_base_contacts_item;
    }

    public static class ViewHolder {

        public TextView name;

        public TextView sortKey;

        public TextView number;

        public ImageView image;

        public ViewHolder(View convertView) {
            // findViewById returns null for any id the inflated layout lacks, so a layout may
            // leave out sortKey or number.
            name = (TextView) convertView.findViewById(R.id.contact_name);
            sortKey = (TextView) convertView.findViewById(R.id.contact_sort_key);
            number = (TextView) convertView.findViewById(R.id.contact_number);
            image = (ImageView) convertView.findViewById(R.id.contact_icon);
        }
    }
}
