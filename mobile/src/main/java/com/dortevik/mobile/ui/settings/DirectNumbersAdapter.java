/*
 * Adapter for the call-forward number selector. The selected view shows the title, followed by " /
 * " and the formatted number when there is one. The dropdown rows show each formatted number. A
 * null or empty list is replaced by a single empty entry, so getCount is never zero after
 * construction or updateItems.
 */
package com.dortevik.mobile.ui.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.mobile.R;

import java.util.ArrayList;
import java.util.List;

class DirectNumbersAdapter extends BaseAdapter
{
	private static final String EMPTY_NUMBER = "";
	private static final String DROPDOWN = "dropdown";
	private static final String NON_DROPDOWN = "non_dropdown";

	private final LayoutInflater mLayoutInflater;
	private final String mTitle;
	private List<String> mNumbers = new ArrayList<>();

	public DirectNumbersAdapter(Activity activity, List<String> numbers)
	{
		mLayoutInflater = activity.getLayoutInflater();
		mTitle = activity.getString(R.string.preferences_call_forward);
		// A non-empty list passed in is held by reference, so later clear calls empty the caller's
		// list too.
		if (SystemUtils.isListNullOrEmpty(numbers)) {
			mNumbers.add(EMPTY_NUMBER);
		} else {
			mNumbers = numbers;
		}
	}

	/**
	 * Empties the list without adding the placeholder and without notifying observers.
	 */
	public void clear()
	{
		mNumbers.clear();
	}

	public void updateItems(List<String> items)
	{
		mNumbers = items;
		if (items == null) {
			mNumbers = new ArrayList<>();
		}
		if (mNumbers.isEmpty()) {
			mNumbers.add(EMPTY_NUMBER);
		}
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return mNumbers.size();
	}

	public String getItem(int position)
	{
		return mNumbers.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		// A recycled row is reused only when its tag marks it as a dropdown row; any other row is
		// inflated anew.
		if (rowView == null || !rowView.getTag().toString().equals(DROPDOWN)) {
			rowView = mLayoutInflater.inflate(R.layout.layout_toolbar_callforward_dropdown, parent, false);
			rowView.setTag(DROPDOWN);
		}
		TextView number = rowView.findViewById(R.id.number);
		number.setText(getNumber(position));

		return rowView;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		int layoutResource;
		if (rowView == null || !rowView.getTag().toString().equals(NON_DROPDOWN)) {

			// With exactly one entry, including the empty placeholder, the layout without a
			// dropdown arrow is used. The layout is chosen only when a row is inflated.
			if (isNeededToShowDropDownArrow()) {
				layoutResource = R.layout.layout_toolbar_callforward_actionbar;
			} else {
				layoutResource = R.layout.layout_toolbar_callforward_without_drop_down;
			}

			rowView = mLayoutInflater.inflate(layoutResource, parent, false);
			rowView.setTag(NON_DROPDOWN);
		}

		TextView number = rowView.findViewById(R.id.number);

		String callForwardNumber = getNumber(position);

		// The formatted number is appended after " / " unless getNumber returned an empty string,
		// in which case only the title is shown.
		String callForwardString = EMPTY_NUMBER.equals(callForwardNumber) ? mTitle : mTitle + " / " + callForwardNumber;

		number.setText(callForwardString);

		return rowView;
	}

	private boolean isNeededToShowDropDownArrow()
	{
		int count = mNumbers.size();
		return (count != 1);
	}

	private String getNumber(int position)
	{
		// An out-of-range position yields the title instead of throwing.
		if ((position < 0) || (position >= getCount())) {
			return mTitle;
		}

		String phoneNumber = getItem(position);
		return PhoneNumberFormatter.formatNumber(phoneNumber);
	}
}
