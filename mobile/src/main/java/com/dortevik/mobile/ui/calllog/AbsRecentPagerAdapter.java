/*
 * Supplies a ViewPager with a fixed list of call-log pages that subclasses fill into
 * mCallLogsViewList and title through getTabText. Each page is a CallLogsView built by
 * createCallLogsView with a filter and a RecentListener. The view itself serves as the page key,
 * so paging adds and removes the same stored views without rebuilding them. The refresh methods
 * fan one call out to every page, so all tabs show or hide the refresh indicator together.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

abstract class AbsRecentPagerAdapter extends PagerAdapter {
    protected final Context mContext;
    /**
     * Owned by the subclass, which fills it; its size is the page count and its order is the tab
     * order.
     */
    List<CallLogsView> mCallLogsViewList = new ArrayList<>();

    AbsRecentPagerAdapter(Context context) {
        mContext = context;
    }

    protected abstract String getTabText(int position);

    List<CallLogsView> getCallLogsViewList() {
        return mCallLogsViewList;
    }

    CallLogsView createCallLogsView(String filter, RecentListener listener) {
        CallLogsView callLogsView = new CallLogsView(mContext, filter);
        callLogsView.setRecentListener(listener);
        return callLogsView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view stays in the list after destroyItem removes it from the container, so the same
        // instance is re-added here when the page comes back.
        container.addView(mCallLogsViewList.get(position));
        return mCallLogsViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCallLogsViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabText(position);
    }

    public void showRefreshAnimationTop() {
        for (CallLogsView callLogsView : mCallLogsViewList) {
            callLogsView.showRefreshAnimationTop();
        }
    }

    public void showRefreshAnimationBottom() {
        for (CallLogsView callLogsView : mCallLogsViewList) {
            callLogsView.showRefreshAnimationBottom();
        }
    }

    public void hideRefreshAnimation() {
        for (CallLogsView callLogsView : mCallLogsViewList) {
            callLogsView.hideRefreshAnimation();
        }
    }

    boolean isRefreshing() {
        boolean refreshing = false;
        for (CallLogsView callLogsView : mCallLogsViewList) {
            // Short-circuit OR stops querying pages once one reports true; an empty list yields
            // false.
            refreshing = refreshing || callLogsView.isRefreshing();
        }

        return refreshing;
    }
}
