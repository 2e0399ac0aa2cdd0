/*
 * Feeds a dialog list with a contact's phone and e-mail entries and drops all other types when it
 * is built. Each row shows the formatted value, with either a send-email label or a call label
 * that includes the entry's label.
 */
package com.dortevik.mobile.ui.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.mobile.R;

import java.util.ArrayList;
import java.util.List;

class FavoriteDialogAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<NumberModel> mNumbers;

    public FavoriteDialogAdapter(Context context, List<NumberModel> numbers) {
        mContext = context;
        // Filtered into a new list, so the caller's list is left unchanged and adapter positions
        // count only the kept entries.
        mNumbers = new ArrayList<>();
        // Keep only phone (type 0) and e-mail (type 1) entries
        for (NumberModel number : numbers) {
            if (number.getType() == 0
                    || number.getType() == 1) {
                mNumbers.add(number);
            }
        }
    }

    @Override
    public int getCount() {
        return mNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return mNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the click handler in FavoritesFragment works from the position
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused when given, and a new row is inflated only when none is.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_fav_numbers_item, parent, false);
        }

        NumberModel number = mNumbers.get(position);
        TextView fav_phone_number = v.findViewById(R.id.fav_phone_number);
        TextView fav_phone_type = v.findViewById(R.id.fav_phone_type);

        // Both kept types go through the phone formatter, e-mail entries included.
        fav_phone_number.setText(PhoneNumberFormatter.formatNumber(number.getNumber()));
        if (number.getType() == 1) {
            fav_phone_type.setText(mContext.getString(R.string.send_email));
        } else {
            // call_to is a format string, and the entry's label fills its placeholder.
            fav_phone_type.setText(
                        String.format(mContext.getString(R.string.call_to), number.getLabel()));
        }

        return v;
    }
}
