/*
 * Displays grouped call logs in a RecyclerView backed by the inherited adapter. initiateView wires
 * up the list, the empty view and a footer listener that requests older logs. setCallLogs groups
 * the raw logs through the helper's observable, then on the main thread hands the groups to the
 * adapter and hides the refresh animation, which also resets the footer. A blacklist tap on a row
 * either confirms and deletes an existing blacklist entry for its number, or passes a contact
 * built from the group to the ItemActionsListener.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.ListViewWithFooter;
import com.dortevik.mobile.ui.MaterialDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CallLogsView extends AbsCallLogsView {

    private RecyclerView mCallLogsList;
    private ImageView mEmptyView;
    /**
     * Receives add-to-blacklist requests for numbers not yet blacklisted; when it is null those
     * taps do nothing.
     */
    private ItemActionsListener mItemActionsListener;

    public void setItemActionsListener(ItemActionsListener mItemActionsListener) {
        this.mItemActionsListener = mItemActionsListener;
    }

    public interface ItemActionsListener {
        void onAddToBlacklistClicked(ContactModel contact);
    }

    private CallLogsHelper mCallLogsHelper;

    public CallLogsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CallLogsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallLogsView(Context context, String callLogType) {
        super(context, callLogType);
    }

    @Override
    protected ViewGroup initiateView(Context context) {
        ViewGroup view = super.initiateView(context);

        mCallLogsList =  view.findViewById(R.id.call_log_list);
        mCallLogsList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mCallLogsList.setLayoutManager(layoutManager);

        mEmptyView = view.findViewById(android.R.id.empty);
        // The inflated layout is attached to this view before the adapter is set on the list.
        addView(view);

        mCallLogsList.setAdapter(mAdapter);

        // Requests more logs only when a listener exists and no refresh is running;
        // isCallLogsRefreshNeeded is always true here, so it never blocks the request.
        mAdapter.setFooterListener(new ListViewWithFooter.FooterListener() {
            @Override
            public void onScrollToBottomOrFooterButtonClick() {
                if (mListener != null && !isRefreshing() && isCallLogsRefreshNeeded()) {
                    mListener.onRecentScrollToBottom();
                }
            }
        });

        mCallLogsHelper = new CallLogsHelper(context);

        return view;
    }

    @Override
    public void showRefreshAnimationTop() {
        super.showRefreshAnimationTop();
    }

    /**
     * Left empty, because the footer row shows its own progress indicator when tapped.
     */
    @Override
    public void showRefreshAnimationBottom() {
    }

    public boolean isValidDataAvailable() {
        return mAdapter.isValidDataAvailable();
    }

    @Override
    public void onBlacklistClicked(CallItem item) {
        // Only GroupedItem rows are handled; any other CallItem is ignored.
        if (item instanceof GroupedItem) {
            ContactModel contact = getContact((GroupedItem) item, true);
            // getContact with full set to true always fills a one-entry number list, so this is
            // the number of the group's first call log.
            final String number = contact.getNumbers().get(0).getNumber();
            final Context context = getContext();

            if(isItAddedToBlacklist(number)) {
                MaterialDialogFragment.OnClickDialogListener confirmationListener = new MaterialDialogFragment.OnClickDialogListener() {

                    @Override
                    public void onDialogPositiveClick(DialogFragment dialogFragment) {
                        final IAccountPreferencesManager preferencesManager = (IAccountPreferencesManager)
                                ServiceManager.getInstance().getManager("account_prefs");
                        // The entry is removed in the same country form that isItAddedToBlacklist
                        // checks against.
                        preferencesManager.deleteBlacklistEntry(new FormattedNumber(number).getCountryNumber());
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialogFragment) {
                        // nothing to do
                    }
                };

                MaterialDialogFragment fragment = MaterialDialogFragment.createDialog(null,
                        context.getString(R.string.blacklist_entry_delete_message),
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel), confirmationListener);
                // The dialog cannot be cancelled by tapping outside it, so the user has to choose
                // OK or Cancel.
                fragment.setCancelable(false);
                // Requires the view's context to be a FragmentActivity, since the dialog is shown
                // through its fragment manager.
                fragment.show(((FragmentActivity) context).getSupportFragmentManager());

            } else {
                if(mItemActionsListener != null) {
                    mItemActionsListener.onAddToBlacklistClicked(contact);
                }
            }
        }
    }

    private boolean isItAddedToBlacklist(String number) {
        final IAccountPreferencesManager preferencesManager = (IAccountPreferencesManager)
                ServiceManager.getInstance().getManager("account_prefs");
        return preferencesManager.isPhoneNumberBlacklisted(new FormattedNumber(number).getCountryNumber());
    }

    /**
     * The lookup key is the last path segment of the group's lookup URI. Numbers are included when
     * full is true or when there is no URI; with full false and a URI present, the contact has no
     * numbers.
     */
    private ContactModel getContact(GroupedItem item, boolean full) {
        ContactModel contact = new ContactModel();
        contact.setName(item.getGroupName());
        Uri uri = item.getLookupUri();
        String lookupKey = null;
        if (uri != null) {
            lookupKey = uri.getLastPathSegment();
            if (full) contact.setNumbers(getContactNumbers(item));
        } else contact.setNumbers(getContactNumbers(item));
        contact.setLookupKey(lookupKey);
        return contact;

    }

    private ArrayList<NumberModel> getContactNumbers(GroupedItem item) {
        NumberModel number = new NumberModel();
        number.setLabel(item.getGroupPhoneLabel());
        number.setNumber(item.getLatestCallLog().getRemoteNumber());
        ArrayList<NumberModel> numbers = new ArrayList<>(1);
        numbers.add(number);
        return numbers;
    }

    @Override
    public void onLastItemClicked() {
    }

    @Override
    public final void setCallLogs(List<? extends CallItemModel> callLogs) {
        // doAfterTerminate hides the refresh animation after both success and error; on error the
        // message is only logged and the adapter keeps its previous list.
        callsGroupedDisposable = mCallLogsHelper.groupCallLogsObservable(callLogs, getCallLogType())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideRefreshAnimation)
                .subscribe(groupedLogs -> onCallLogsGrouped(groupedLogs),
                        error -> ASLog.e(error.getLocalizedMessage())
                );
    }

    @Override
    protected void hideRefreshAnimation() {
        // The footer is rebound here, so its progress indicator is cleared as soon as loading
        // ends.
        super.hideRefreshAnimation();
        mAdapter.hideFooter();
    }

    private void onCallLogsGrouped(List<CallItem> groupedItems) {
        // Handing the list to the adapter also reloads the blacklist and collapses any expanded
        // row.
        mAdapter.setCallLogs(groupedItems);
        int visibility = mAdapter.getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE;
        mEmptyView.setVisibility(visibility);
    }

    @Override
    protected final boolean isCallLogsRefreshNeeded() {
        return true;
    }
}
