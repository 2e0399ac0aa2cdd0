/*
 * Adds a phone number to each contact row: getView lets the base adapter produce the row, then
 * writes into that row's holder, and layoutToInflate replaces the row layout.
 */
package com.dortevik.mobile.ui.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row also shows the contact's first number, formatted.
 */
public class ContactsWithNumbersAdapter extends BaseContactsAdapter {

    public ContactsWithNumbersAdapter(Context context, List<ContactModel> contacts) {
        super(context, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes from the base adapter, and the cast below requires its tag to be a
        // ViewHolder.
        View view = super.getView(position, convertView, parent);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        ContactModel item = getItem(position);
        // getNumbers must not return null, since isEmpty is called on it directly.
        ArrayList<NumberModel> numbers = item.getNumbers();
        // Only the first number is shown. For a contact with no numbers, the number view is
        // cleared.
        if (!numbers.isEmpty()) {
            String formattedPhoneNumber = PhoneNumberFormatter.formatNumber(numbers.get(0).getNumber());
            viewHolder.number.setText(formattedPhoneNumber);
        } else {
            // Clearing matters because a recycled row would otherwise keep the previous contact's
            // number.
            viewHolder.number.setText("");
        }
        return view;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.layout_contacts_with_numbers_item;
    }
}
