package com.dortevik.mobile.ui.calllog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.mobile.R;
import com.dortevik.mobile.databinding.FragmentLayoutBinding;
import com.dortevik.mobile.ui.BaseFragment;
import com.dortevik.mobile.ui.TabsHandler;

/**
 * Recents: a pager of call log pages, one per type, whose tabs the home screen shows. Logs of the
 * current type are fetched on a pull (the latest) and at the end of the list (earlier ones); the
 * replies come as events, so the fragment is subscribed while it exists.
 */
public abstract class AbsRecentFragment extends BaseFragment implements RecentListener {

    /** All kinds of calls (incoming, outgoing, missed). */
    private static final String ALL_CALLS = "all";

    protected ViewPager mViewPager;
    protected AbsRecentPagerAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerSubscriber(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentLayoutBinding binding = FragmentLayoutBinding.inflate(inflater, container, false);
        mViewPager = binding.viewpager;
        mAdapter = prepareAdapter();
        mViewPager.setOffscreenPageLimit(getPageLimit());
        mViewPager.setAdapter(mAdapter);
        FragmentActivity activity = getActivity();
        if (activity instanceof TabsHandler) {
            ((TabsHandler) activity).setViewPager(mViewPager);
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(getString(R.string.recents));
    }

    @Override
    public void onDestroy() {
        unregisterSubscriber(this);
        super.onDestroy();
    }

    protected ICallLogsManager getCallLogsManager() {
        return (ICallLogsManager) ServiceManager.getInstance().getManager("calllogs");
    }

    protected void getCallLogs() {
        mAdapter.showRefreshAnimationTop();
        getCallLogsManager().getCallsAsync(getCurrentCallLogType(), ALL_CALLS);
    }

    @Override
    public void onRecentRefresh() {
        getCallLogs();
    }

    @Override
    public void onRecentScrollToBottom() {
        mAdapter.showRefreshAnimationBottom();
        getCallLogsManager().getEarlierCallsAsync(getCurrentCallLogType(), ALL_CALLS);
    }

    protected abstract AbsRecentPagerAdapter prepareAdapter();

    protected abstract ICallLogsManager.CallLogType getCurrentCallLogType();

    protected abstract int getPageLimit();
}
