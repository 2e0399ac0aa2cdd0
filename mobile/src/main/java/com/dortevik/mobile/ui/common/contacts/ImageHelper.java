/*
 * A concrete avatar helper that uses the same account-circle drawable as the placeholder for every
 * contact, including null, wherever the base class falls back.
 */
package com.dortevik.mobile.ui.common.contacts;

import android.content.Context;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.mobile.R;

public class ImageHelper extends AbsImageHelper {

    public ImageHelper(Context context) {
        super(context);
    }

    @Override
    int getContactPlaceholderResId(ContactModel contactModel) {
        return R.drawable.ic_account_circle;
    }
}
