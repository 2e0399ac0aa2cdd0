/*
 * Concrete AbsContactsAdapter adding nothing; its package-private constructor limits creation to
 * this package.
 */
package com.dortevik.mobile.ui.contacts;

import android.content.Context;

import com.dortevik.android.asl.models.ContactModel;

import java.util.List;

public class BaseContactsAdapter extends AbsContactsAdapter {
    BaseContactsAdapter(Context context, List<ContactModel> contacts) {
        super(context, contacts);
    }
}
