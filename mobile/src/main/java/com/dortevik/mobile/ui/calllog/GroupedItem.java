package com.dortevik.mobile.ui.calllog;

import android.net.Uri;

import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.CallLogItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects call log entries shown as one row, together with a display name, phone label, contact
 * lookup URI and contact id, each assigned through setters. The constructor seeds the list with
 * one entry, so it is never empty once built. getLatestCallLog returns the first entry added,
 * which the adapter uses for the row's time, number and icon, so a builder must add that entry
 * first. The name text is decided by iterating all entries. The contact id stays 0 until set, and
 * isActionShowing is a mutable flag kept per item.
 */
class GroupedItem implements CallItem {

    static final int MAX_CALL_ICONS_COUNT = 3;

    private String groupCallerName;
    private String groupLabel;
    private Uri lookUpUri;
    private long contactID;

    private final List<CallLogItemModel> groupedCallLogs = new ArrayList<>();
    private boolean isActionShowing;

    GroupedItem(CallLogItemModel callLog) {
        groupedCallLogs.add(callLog);
    }

    void addCallLog(CallLogItemModel callLog) {
        groupedCallLogs.add(callLog);
    }

    /**
     * Returns the backing list itself, so a caller that changes it changes the group.
     */
    List<CallLogItemModel> getCallLogs() {
        return groupedCallLogs;
    }

    @Override
    public CallItemModel getLatestCallLog() {
        return groupedCallLogs != null && groupedCallLogs.size() != 0 ? groupedCallLogs.get(0) : null;
    }

    void setGroupName(String name) {
        this.groupCallerName = name;
    }

    void setGroupLabel(String label) {
        this.groupLabel = label;
    }

    @Override
    public String getGroupName() {
        return groupCallerName;
    }

    String getGroupPhoneLabel() {
        return groupLabel;
    }

    @Override
    public Uri getLookupUri() {
        return lookUpUri;
    }

    void setLookupUri(Uri uri) {
        this.lookUpUri = uri;
    }

    @Override
    public boolean isActionShowing() {
        return isActionShowing;
    }

    @Override
    public void setIsActionShowing(boolean showed) {
        this.isActionShowing = showed;
    }

    long getContactID() {
        return contactID;
    }

    void setContactID(long contactID) {
        this.contactID = contactID;
    }
}
