/*
 * Callbacks for the actions a user can take on a call-log entry.
 */
package com.dortevik.mobile.ui.calllog;

interface CallLogActionListener {

    void onDetailsClicked(CallItem callItem);

    void onCallBackClicked(String phone);

    void onBlacklistClicked(CallItem callItem);

    void onLastItemClicked();
}
