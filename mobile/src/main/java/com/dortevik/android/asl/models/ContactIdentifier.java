/*
 * Value key for a contact, made of a numeric contact id and a lookup key; equals and hashCode both
 * use the two fields, so it works as a map or set key.
 */
package com.dortevik.android.asl.models;

import android.text.TextUtils;

public class ContactIdentifier {

    private long mContactId;
    private String mLookUpKey;

    public ContactIdentifier(long contactId, String lookUpKey) {
        mContactId = contactId;
        mLookUpKey = lookUpKey;
    }

    public String getLookUpKey() {
        return mLookUpKey;
    }

    public long getContactId() {
        return mContactId;
    }

    @Override
    public int hashCode() {
        // Example: id 5 with a null key gives 17 + 5 = 22, then 17 * 22 + 0 = 374.
        int result = 17;
        result = result + Long.valueOf(mContactId).hashCode();
        result = 17 * result + (mLookUpKey == null ? 0 : mLookUpKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (obj.getClass() != getClass())
            return false;

        ContactIdentifier rhs = (ContactIdentifier) obj;
        return TextUtils.equals(rhs.getLookUpKey(), this.mLookUpKey) && rhs.getContactId() == this.mContactId;
    }
}
