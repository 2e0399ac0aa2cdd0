/*
 * Shows voicemails in a list, one row per voicemail, and backs that list with the caller's own
 * List instance, which is passed to ArrayAdapter and kept in mVoicemails. getView fills each row
 * through a ViewHolder kept as the row's tag. It bolds new messages and swaps the caller name for
 * an anonymous label when the number is anonymous. setImageResources then picks the avatar: a
 * check mark for rows the ListView reports as checked, an anonymous icon, or a circular contact
 * photo loaded with Picasso.
 */
package com.dortevik.mobile.ui.voicemails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.CircleTransform;
import com.dortevik.mobile.utilities.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

abstract class AbsVoicemailsAdapter extends ArrayAdapter<VoicemailModel> {
	private final Context mContext;
	/**
	 * The same List object the superclass was given, so edits here also change what ArrayAdapter
	 * sees.
	 */
	private final List<VoicemailModel> mVoicemails;
	private final CircleTransform mCircleTransform;

	AbsVoicemailsAdapter(Context context, List<VoicemailModel> voicemails) {
		super(context, R.layout.layout_voicemail_list_item, voicemails);
		mContext = context;
		mVoicemails = voicemails;
		mCircleTransform = new CircleTransform();
	}

	/**
	 * Empties the list without notifying; updateItems must follow to refresh the view, giving one
	 * notification for a replace.
	 */
	@Override
	public void clear() {
		mVoicemails.clear();
	}

	void updateItems(final List<VoicemailModel> voicemailModels) {
		mVoicemails.addAll(voicemailModels);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mVoicemails.size();
	}

	public List<VoicemailModel> getVoicemails() {
		return mVoicemails;
	}

	@Override
	public VoicemailModel getItem(int position) {
		return mVoicemails.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates and binds views only for a new row; recycled rows reuse the ViewHolder stored
		// as the tag.
		if (view == null) {
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				view = inflater.inflate(R.layout.layout_voicemail_list_item, parent, false);

				holder.contactName = view.findViewById(R.id.vm_caller_name);
				holder.contactType = view.findViewById(R.id.vm_contact_type);
				holder.dateMsgArrived = view.findViewById(R.id.vm_date);
				holder.contactPhoto = view.findViewById(R.id.vm_contact_photo_img);
				view.setTag(holder);
			} else {
				// With no inflater the method returns null instead of a row.
				view = null;
			}
		}

		VoicemailModel voicemail = getItem(position);

		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// New messages get bold name and date and a black date; every other row resets these
			// styles, which a recycled row needs.
			if (voicemail.getIsNew()) {
				holder.contactName.setTypeface(null, Typeface.BOLD);
				holder.dateMsgArrived.setTypeface(null, Typeface.BOLD);
				holder.dateMsgArrived.setTextColor(Color.BLACK);
			} else {
				holder.contactName.setTypeface(null, Typeface.NORMAL);
				holder.dateMsgArrived.setTypeface(null, Typeface.NORMAL);
				holder.dateMsgArrived.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey_text));
			}

			holder.contactName.setText(voicemail.getVisibleSenderName());
			holder.contactType.setText(voicemail.getSenderContactType());
			holder.dateMsgArrived.setText(new DateUtils(getContext()).formatToYesterdayOrOther(voicemail.getDate()));
			// The cast requires the adapter to be attached to a ListView.
			List<Integer> checkedItems = getCheckedItemPositions((ListView) parent);
			// The check runs on the name as displayed, so it follows whatever getVisibleSenderName
			// produced.
			boolean isNumberAnonymous = ContactUtils.isAnonymousNumber(holder.contactName.getText().toString());

			if (isNumberAnonymous) {
				holder.contactName.setText(R.string.contact_anonymous);
			}
			setImageResources(view, voicemail, checkedItems.contains(position), isNumberAnonymous);
		}
		return view;
	}

	protected void setImageResources(View convertView, VoicemailModel voicemail, boolean isSelected, boolean isNumberAnonymous) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (isSelected) {
			convertView.setBackgroundResource(R.color.selected_list_item);
			// Cancelling first stops a pending photo load from a recycled row overwriting the
			// check mark or anonymous icon set next.
			Picasso.get().cancelRequest(holder.contactPhoto);
			holder.contactPhoto.setImageResource(R.drawable.grid_check_circle);
		} else if (isNumberAnonymous) {
			convertView.setBackgroundResource(android.R.color.transparent);
			Picasso.get().cancelRequest(holder.contactPhoto);
			holder.contactPhoto.setImageResource(R.drawable.ic_contacts_anonymous);
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);

			String senderLookupKey = voicemail.getSenderLookupKey();
			// Builds a contacts lookup URI from the sender's lookup key, which Picasso resolves to
			// the contact photo.
			Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, senderLookupKey);
			Picasso.get()
					.load(lookupUri)
					.placeholder(R.drawable.ic_account_circle)
					.transform(mCircleTransform)
					.into(holder.contactPhoto);
		}
	}

	private static List<Integer> getCheckedItemPositions(ListView listView) {
		List<Integer> checkedPositions = new ArrayList<>();
		// This is null when the list has no choice mode, and the method then returns an empty
		// list.
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		if (checkedItems != null) {
			checkedPositions = new ArrayList<>();
			final int size = checkedItems.size();
			for (int i = 0; i < size; i++) {
				// Entries can be false for rows that were unchecked, so only true values count;
				// {2:true, 5:false, 7:true} gives [2, 7].
				if (checkedItems.valueAt(i)) {
					checkedPositions.add(checkedItems.keyAt(i));
				}
			}
		}
		return checkedPositions;
	}

	class ViewHolder {
		TextView contactName;
		TextView contactType;
		TextView dateMsgArrived;
		ImageView contactPhoto;
	}
}
