package com.dortevik.mobile.utilities.migration;

/**
 * A favorite read from an older install's database: the contact's lookup key and id, enough to
 * find the contact again and add it to this install's favorites.
 */
public class TmpFavoriteModel {

    private final String mLookupKey;
    private final long mContactId;

    public TmpFavoriteModel(String lookupKey, long contactId) {
        mLookupKey = lookupKey;
        mContactId = contactId;
    }

    public String getLookupKey() {
        return mLookupKey;
    }

    public long getContactId() {
        return mContactId;
    }
}
