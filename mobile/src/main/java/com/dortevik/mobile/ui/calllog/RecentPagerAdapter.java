/*
 * Builds the two call-log pages in a fixed order, mobile first and home second, so the position
 * constants equal their list indices. Tab titles come from string resources. Both pages share the
 * same recent and item-action listeners.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;

import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.mobile.R;

class RecentPagerAdapter extends AbsRecentPagerAdapter {


    final static int MOBILE_POSITION = 0;
    final static int HOME_POSITION = 1;

    RecentPagerAdapter(Context context, RecentListener recentListener, CallLogsView.ItemActionsListener itemActionsListener) {
        super(context);

        mCallLogsViewList.add(createCallLogsView(
                ICallLogsManager.CallLogType.MOBILE.toString(),
                recentListener, itemActionsListener));

        mCallLogsViewList.add(createCallLogsView(
                ICallLogsManager.CallLogType.HOME.toString(),
                recentListener, itemActionsListener));
    }

    /**
     * Overloads the base two-argument factory and attaches the item-action listener after the view
     * is created.
     */
    CallLogsView createCallLogsView(String callLogType, RecentListener recentListener, CallLogsView.ItemActionsListener itemActionsListener) {
        final CallLogsView callLogsView = createCallLogsView(callLogType, recentListener);
        callLogsView.setItemActionsListener(itemActionsListener);
        return callLogsView;
    }

    @Override
    public String getTabText(int position) {
        int resId = -1;
        // Maps a pager position to its tab title resource, for example 0 to the mobile title.
        switch (position) {
            case MOBILE_POSITION:
                resId = R.string.call_history_tab_mobile;
                break;
            case HOME_POSITION:
                resId = R.string.call_history_tab_home;
                break;
        }
        return mContext.getString(resId);
    }
}
