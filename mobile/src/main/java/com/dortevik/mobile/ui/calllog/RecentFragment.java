/*
 * Shows call logs in a two-page pager, mobile and home, and makes sure the blacklist has been
 * fetched before the first call-log request. Startup calls getBlacklist. A successful
 * BlacklistEntriesEvent clears needToRequestBlacklist, and the next getCallLogs then passes
 * through to the base class. Results come back as CallLogsGetMobileEvent on the main thread and
 * are routed to the page that matches their type. A successful blacklist add or delete refreshes
 * both pages. Selecting a page switches the current type and fetches only if that page lacks valid
 * data. Add-to-blacklist clicks go to the host activity when it implements Listener.
 */
package com.dortevik.mobile.ui.calllog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dortevik.android.asl.events.BlacklistAddEntryEvent;
import com.dortevik.android.asl.events.BlacklistDeleteEntryEvent;
import com.dortevik.android.asl.events.BlacklistEntriesEvent;
import com.dortevik.android.asl.events.CallLogsGetMobileEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.ContactModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentFragment extends AbsRecentFragment implements
        RecentListener, ViewPager.OnPageChangeListener, CallLogsView.ItemActionsListener {

    /**
     * Serves as the base class page limit and as the loop bound in refreshPages; it matches the
     * two pages that RecentPagerAdapter creates.
     */
    private static final int PAGE_LIMIT = 2;
    private static final int DEFAULT_PAGE_POSITION = 0;
    /**
     * Stored as a string and compared with each page's type. It starts as MOBILE, so the startup
     * onPageSelected(0) on the MOBILE page sees no change and fetches nothing; the first fetch
     * comes from getBlacklist instead.
     */
    private String mCurrCallLogType = ICallLogsManager.CallLogType.MOBILE.toString();
    /**
     * Stays true until a blacklist request succeeds; while it is true, every getCallLogs call
     * fetches the blacklist instead of call logs.
     */
    boolean needToRequestBlacklist = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPager.addOnPageChangeListener(this);
        onPageSelected(DEFAULT_PAGE_POSITION);
        // Its result arrives in onBlacklistEntriesEvent, which then triggers the first call-log
        // request.
        getBlacklist();
    }

    @Override
    protected RecentPagerAdapter prepareAdapter() {
        return new RecentPagerAdapter(getActivity(), this, this);
    }

    @Override
    protected ICallLogsManager.CallLogType getCurrentCallLogType() {
        // Converts the stored string back to the enum the base class works with.
        return ICallLogsManager.CallLogType.fromValue(mCurrCallLogType);
    }

    private void getBlacklist() {
        // The animation is hidden either when the blacklist request fails or when the call-log
        // event arrives.
        mAdapter.showRefreshAnimationTop();
        // Looks up the manager by key on every call; the cast requires that the manager registered
        // under this key implements IAccountPreferencesManager.
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager) ServiceManager.getInstance().getManager(
                        "account_prefs");

        accountPreferencesManager.getBlacklist();
    }

    @Override
    protected void getCallLogs() {
        if(needToRequestBlacklist){
            getBlacklist();
        }
        else {
            super.getCallLogs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistEntriesEvent(BlacklistEntriesEvent event) {
        // The flag is cleared before getCallLogs so the call reaches super instead of looping back
        // here. On failure the flag stays true, so the next getCallLogs tries the blacklist again.
        if (event.getStatus().isSuccess()) {
            needToRequestBlacklist = false;
            getCallLogs();
        } else {
            mAdapter.hideRefreshAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallLogsGetMobileEvent(CallLogsGetMobileEvent event) {
        // Runs before the status check so the spinner stops on every outcome.
        mAdapter.hideRefreshAnimation();
        JobResult status = event.getStatus();
        if (status.isSuccess()) {
            ArrayList<CallItemModel> callLogsList = event.getCallLogsList();

            // Only MOBILE maps to page 0; any other type goes to the home page at index 1.
            final int position = event.getCallLogType() ==
                    ICallLogsManager.CallLogType.MOBILE ?
                    RecentPagerAdapter.MOBILE_POSITION : RecentPagerAdapter.HOME_POSITION;

            mAdapter.mCallLogsViewList.get(position).setCallLogs(callLogsList);
            // The list is set first, then the page's own adapter receives the day count and
            // whether the maximum period has been reached.
            mAdapter.mCallLogsViewList.get(position)
                    .mAdapter.onCallLogReceived(event.getDays(), event.getIsMaxPeriodReached());
        } else if (!status.isIoError()) {
            showConnectionErrorDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistDeleteEntryEvent(BlacklistDeleteEntryEvent event) {
        // Both pages are refreshed because a blacklist change can affect entries on either page.
        if (event.getStatus().isSuccess()) {
            refreshPages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistAddEntryEvent(BlacklistAddEntryEvent event) {
        if (event.getStatus().isSuccess()) {
            refreshPages();
        }
    }

    private void refreshPages() {
        // Requires the adapter to hold at least PAGE_LIMIT views; the adapter creates exactly two.
        for (int i = 0; i < PAGE_LIMIT; i++) {
            mAdapter.mCallLogsViewList.get(i).mAdapter.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CallLogsView currentWidget = (CallLogsView) mAdapter.getCallLogsViewList().get(position);
        String callLogType = currentWidget.getCallLogType();
        // Reselecting the same type does nothing. On a switch, the fetch happens only when the
        // page lacks valid data, and getCallLogs may still go through the blacklist first.
        if (!callLogType.equals(mCurrCallLogType)) {
            mCurrCallLogType = callLogType;
            if (!currentWidget.isValidDataAvailable()) {
                getCallLogs();
            }
        }
    }

    @Override
    protected int getPageLimit() {
        return PAGE_LIMIT;
    }


    private Listener getFragmentListener() {
        final FragmentActivity activity = getActivity();
        // The instanceof test already fails for null, so the result is null when the fragment is
        // detached or the activity does not implement Listener.
        if (activity != null && activity instanceof Listener) {
            return (Listener) activity;
        } else {
            return null;
        }
    }

    @Override
    public void onAddToBlacklistClicked(ContactModel contactModel) {
        // When there is no listener, the click is ignored.
        Listener listener = getFragmentListener();
        if (listener != null) {
            listener.requestAddToBlackList(contactModel);
        }
    }

    public interface Listener {
        void requestAddToBlackList(ContactModel contactModel);
    }

}
