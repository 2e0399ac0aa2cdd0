/*
 * Immutable pair of a contact name and a count, set once in the constructor and read through
 * getters.
 */
package com.dortevik.android.asl.utils;

public class NotificationInfo {

    private final String mContactName;
    private final int mCount;

    public NotificationInfo(String contactName, int count) {
        mContactName = contactName;
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    public String getContactName() {
        return mContactName;
    }
}
