/*
 * One page of call logs inside a pull-to-refresh, bound through a CallLogsAdapter that reports row
 * taps back to this view. Construction creates the adapter, then inflates the layout in
 * initiateView, which subclasses extend to find their views and attach the page. A pull goes to
 * the RecentListener if one is set. Subclasses supply the logs through setCallLogs and keep the
 * grouping subscription in callsGroupedDisposable, which is disposed on detach.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.SwipeStateRefreshLayout;
import com.dortevik.mobile.utilities.CallHelper;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * One page of the call history (one call log type): the list under a pull-to-refresh. A pull asks
 * the RecentListener for fresh logs; a row's call back dials its number and its details open
 * CallLogDetailsActivity with the row's calls.
 */
public abstract class AbsCallLogsView extends FrameLayout implements CallLogActionListener {

    /**
     * Set only by the constructor that takes it; views inflated from XML leave it null.
     */
    private String mCallLogType;
    protected CallLogsAdapter mAdapter;
    protected RecentListener mListener;
    protected Disposable callsGroupedDisposable;
    private SwipeStateRefreshLayout mSwipeRefresh;

    public AbsCallLogsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AbsCallLogsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsCallLogsView(Context context, String callLogType) {
        super(context);
        mCallLogType = callLogType;
        init(context);
    }

    private void init(Context context) {
        // The adapter exists before initiateView runs, so an override can attach it to its list.
        mAdapter = new CallLogsAdapter(context, this);
        initiateView(context);
    }

    /** Inflates the page; the subclass finds its views in it and adds it. */
    protected ViewGroup initiateView(Context context) {
        // Inflated without attaching; the caller decides where the returned view goes.
        // mSwipeRefresh is set only here, so an override must call super or the refresh methods
        // fail on a null field.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_call_logs, this, false);
        mSwipeRefresh = view.findViewById(R.id.call_log_swiper);
        mSwipeRefresh.setOnRefreshListener(() -> {
            // With no listener the spinner is stopped at once, since nothing else would end the
            // refresh.
            if (mListener != null) {
                mListener.onRecentRefresh();
            } else {
                hideRefreshAnimation();
            }
        });
        return view;
    }

    public void setRecentListener(RecentListener listener) {
        mListener = listener;
    }

    public String getCallLogType() {
        return mCallLogType;
    }

    public void showRefreshAnimationTop() {
        mSwipeRefresh.setRefreshing(true);
    }

    public abstract void showRefreshAnimationBottom();

    protected void hideRefreshAnimation() {
        mSwipeRefresh.setRefreshing(false);
    }

    public boolean isRefreshing() {
        return mSwipeRefresh.isRefreshing();
    }

    public abstract void setCallLogs(List<? extends CallItemModel> callLogs);

    protected abstract boolean isCallLogsRefreshNeeded();

    @Override
    public void onDetailsClicked(CallItem callItem) {
        GroupedItem item = (GroupedItem) callItem;
        CallItemModel latest = item.getLatestCallLog();

        ContactModel contact = new ContactModel();
        contact.setName(item.getGroupName());
        contact.setContactId(item.getContactID());
        Uri lookupUri = item.getLookupUri();
        // The group's lookup URI ends with the contact's lookup key, so its last path segment
        // gives the key back; a group with no URI gives a null key.
        contact.setLookupKey(lookupUri != null ? lookupUri.getLastPathSegment() : null);
        // The details screen gets a single number: the latest call's number with the group's phone
        // label.
        NumberModel number = new NumberModel();
        number.setNumber(latest.getRemoteNumber());
        number.setLabel(item.getGroupPhoneLabel());
        ArrayList<NumberModel> numbers = new ArrayList<>(1);
        numbers.add(number);
        contact.setNumbers(numbers);

        Intent intent = new Intent(getContext(), CallLogDetailsActivity.class);
        intent.putExtra("contact_extra", Parcels.wrap(contact));
        // Copies the group's calls into an ArrayList before wrapping them for the intent.
        intent.putExtra("contact_call_logs", Parcels.wrap(new ArrayList<>(item.getCallLogs())));
        getContext().startActivity(intent);
    }

    @Override
    public void onCallBackClicked(String phone) {
        // The view's context must be an AppCompatActivity, or this cast throws.
        CallHelper.getInstance().makeCall((AppCompatActivity) getContext(), phone);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null until a subclass starts a grouping. Disposing it stops a pending result from
        // reaching a detached view.
        if (callsGroupedDisposable != null) {
            callsGroupedDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
