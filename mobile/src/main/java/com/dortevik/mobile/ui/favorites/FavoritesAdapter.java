/*
 * A RecyclerView adapter for the favorites grid; each cell shows a name and either the contact's
 * photo, loaded by Picasso and cropped to a circle, or a check mark when selected. Selection is a
 * set of contacts kept here: the fragment changes it through setItemSelected and removeSelection
 * and reads it through isItemSelected, getSelectedCount and getSelectedItems. Cells redraw only
 * when the fragment calls a notify method or replaces the data. Taps and long presses are passed
 * to OnItemClickListener with the contact and its position.
 */
package com.dortevik.mobile.ui.favorites;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied; setData replaces the reference.
     */
    private List<ContactModel> mFavContacts;
    /**
     * getSelectedItems returns this set directly, so callers see and can change the live
     * selection.
     */
    private final HashSet<ContactModel> mSelectedContacts;
    private final OnItemClickListener mListener;
    private final CircleTransform mCircleTransform;

    public FavoritesAdapter(Context context, List<ContactModel> favContacts, OnItemClickListener listener) {
        mContext = context;
        mFavContacts = favContacts;
        mListener = listener;
        mSelectedContacts = new HashSet<>();
        mCircleTransform = new CircleTransform();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.layout_favorites_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactModel contact = mFavContacts.get(position);

        holder.name.setText(contact.getName());
        if (isItemSelected(contact)) {
            // Cancels any pending photo load for this recycled view so that a late result cannot
            // overwrite the check mark.
            Picasso.get().cancelRequest(holder.icon);
            holder.icon.setImageResource(R.drawable.grid_check_circle);
        } else {
            // The photo is loaded from the contacts provider's lookup URI built from the lookup
            // key; the placeholder shows until it loads.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contact.getLookupKey());

            Picasso.get()
                    .load(contactUri)
                    .placeholder(R.drawable.ic_account_circle)
                    .transform(mCircleTransform)
                    .into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mFavContacts != null ? mFavContacts.size() : 0;
    }

    public void setData(List<ContactModel> favoriteList) {
        mFavContacts = favoriteList;
        // Redraws everything; the selection set is kept, so contacts in the new list with a
        // matching id still show as checked.
        notifyDataSetChanged();
    }

    public void setItemSelected(ContactModel item, boolean isSelected) {
        if (isSelected) {
            // add and remove use the set's own equality, whereas isItemSelected matches by contact
            // id.
            mSelectedContacts.add(item);
        } else {
            mSelectedContacts.remove(item);
        }
    }

    public boolean isItemSelected(ContactModel contact) {
        // Matches by contact id and replaces the stored instance with the current one
        for (ContactModel selectedContact : mSelectedContacts) {
            // For example, after a fetch a new instance with id 42 still counts as selected when
            // an older instance with id 42 was stored, and returning at once keeps the set from
            // being iterated further after the swap.
            if (contact.getContactId() == selectedContact.getContactId()) {
                mSelectedContacts.remove(selectedContact);
                mSelectedContacts.add(contact);
                return true;
            }
        }
        return false;
    }

    public void removeSelection() {
        mSelectedContacts.clear();
    }

    public HashSet<ContactModel> getSelectedItems() {
        return mSelectedContacts;
    }

    public int getSelectedCount() {
        return mSelectedContacts.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ContactModel contact, int position);
        void onItemLongClick(ContactModel contact, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.contact_icon);
            name = itemView.findViewById(R.id.contact_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is checked against the current list because the data may have
                    // been replaced since the bind; NO_POSITION appears while a layout is pending.
                    if (position != RecyclerView.NO_POSITION && position < mFavContacts.size()) {
                        mListener.onItemClick(mFavContacts.get(position), position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < mFavContacts.size()) {
                        mListener.onItemLongClick(mFavContacts.get(position), position);
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }
}
