/*
 * Extends the contact details screen with an exclamation-mark view and builds one clickable row
 * per phone number inside mHeaderView. Rows are inflated, labelled and padded here, while number
 * formatting and tap handling come from the parent's preparePhoneNumberView and onNumberClick.
 */
package com.dortevik.mobile.ui.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.mobile.R;

import java.util.ArrayList;

public class ContactDetailsActivity extends AbsContactDetailsActivity {

    private static final String COLON = ":";
    protected ImageView mExclamationMark;

    @Override
    protected void initViews() {
        super.initViews();
        mExclamationMark = (ImageView)findViewById(R.id.details_contact_exclamation_mark);
    }

    protected void createViewFromNumber(ArrayList<NumberModel> numberEntities) {
        int numbersCount = numberEntities.size();
        for (int index = 0; index < numbersCount; index++) {
            // Inflated with the header as parent for layout params but not attached yet; addView
            // at the end of the loop attaches it.
            View numberItemView = getLayoutInflater()
                    .inflate(R.layout.layout_contact_phone_item, mHeaderView, false);
            TextView phoneType = (TextView) numberItemView.findViewById(R.id.contact_phone_type);
            TextView phoneNumberView = (TextView) numberItemView.findViewById(R.id.contact_phone_number);

            final NumberModel number = numberEntities.get(index);
            String numberLabel = number.getLabel();

            // An empty or null label hides the type view; otherwise a colon is appended, e.g.
            // "Mobile" becomes "Mobile:".
            if (TextUtils.isEmpty(numberLabel)) {
                phoneType.setVisibility(View.GONE);
            } else {
                String numberType = numberLabel + COLON;
                phoneType.setText(numberType);
            }

            int padding = getResources().getDimensionPixelSize(R.dimen.details_contact_margin);
            // Padding is applied only on the left and top.
            numberItemView.setPadding(padding, padding, 0, 0);

            preparePhoneNumberView(phoneNumberView, number, false);
            // Anonymous numbers get no click listener, so tapping their rows does nothing.
            if (!ContactUtils.isAnonymousNumber(number.getNumber())) {
                numberItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onNumberClick(number);
                    }
                });
            }

            mHeaderView.addView(numberItemView);
        }
    }
}
