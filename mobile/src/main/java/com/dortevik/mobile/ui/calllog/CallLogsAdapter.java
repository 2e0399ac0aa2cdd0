/*
 * Feeds a RecyclerView with grouped call log rows followed by exactly one footer row that offers
 * loading more history. setCallLogs swaps in the list, reloads the local blacklist set and
 * collapses any expanded row. onBindViewHolder then fills each row from the group's call logs, the
 * helper's formatting and the blacklist set, and fills the footer from the values stored by
 * onCallLogReceived. Row taps go through the inner CallLogsInteractionListener, which tracks the
 * single expanded position and forwards actions to the CallLogActionListener. setFooterListener
 * must be called before the footer button is tapped, because the click handler calls that listener
 * without a null check.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.CircleTransform;
import com.dortevik.mobile.ui.ListViewWithFooter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class CallLogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the footer; call log rows use the superclass default type, 0, so the two types
     * never collide.
     */
    private final int FOOTER_VIEW = 1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private CircleTransform mCircleTransform = new CircleTransform();
    private CallLogsHelper mCallLogsHelper;
    private CallLogActionListener mCallLogActionListener;
    private List<CallItem> mCallLogs = new ArrayList<>();
    private ListViewWithFooter.FooterListener mFooterListener;
    /**
     * Adapter position of the row whose action buttons are shown, or -1 when none is; at most one
     * row is expanded at a time.
     */
    private int mCurrentlyExpandedPosition = -1;
    private CallLogsInteractionListener mInteractionListener = new CallLogsInteractionListener();
    /**
     * Set by onCallLogReceived and read only when the footer is bound; true hides the load-more
     * button and shows the no-more-data label.
     */
    private boolean mIsMaxCallLogPeriodReached;
    /**
     * Inserted into the footer label's format string when more history can still be loaded.
     */
    private String mDays;
    /**
     * Blacklisted numbers in the country form produced by FormattedNumber, so a row matches once
     * its own number is normalized the same way.
     */
    private HashSet<String> mBlacklistSet = new HashSet<>();
    /**
     * Stays false until the first setCallLogs; until then binding returns at once and leaves every
     * view as inflated.
     */
    private boolean isValidDataAvailable = false;

    CallLogsAdapter(Context context, CallLogActionListener adapter) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCallLogActionListener = adapter;
        mCallLogsHelper = new CallLogsHelper(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type gets the footer layout; every other type inflates a call log row
        // wired to the shared interaction listener.
        if (viewType == FOOTER_VIEW) {
            View view = mLayoutInflater.inflate(R.layout.layout_list_view_with_footer_footer, parent, false);
            return new FooterViewHolder(view);
        }

        View view = mLayoutInflater.inflate(R.layout.layout_call_log_item, parent, false);
        return new CallLogViewHolder(view, mInteractionListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last call log: with 5 groups, positions 0 to 4 are rows and
        // position 5 is the footer.
        if (position == mCallLogs.size()) {
            return FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!isValidDataAvailable) return;

        if (getItemViewType(position) == FOOTER_VIEW) {
            final FooterViewHolder holder = (FooterViewHolder) viewHolder;

            holder.footerCallHistoryLabel.setVisibility(View.VISIBLE);
            // A tap swaps the button text for the progress indicator and asks the listener for
            // more data; the next footer bind, such as the one from hideFooter, restores the text.
            holder.footerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.footerBtnText.setVisibility(View.INVISIBLE);
                    holder.footerProgress.setVisibility(View.VISIBLE);
                    mFooterListener.onScrollToBottomOrFooterButtonClick();
                }
            });
            // Once the maximum period is reached, the button disappears and only the no-more-data
            // label remains; otherwise the label shows mDays through the footer format string.
            if (mIsMaxCallLogPeriodReached) {
                holder.footerBtn.setVisibility(View.GONE);
                holder.footerCallHistoryLabel.setText(R.string.call_logs_btn_no_more_data_text);
            } else {
                holder.footerBtn.setVisibility(View.VISIBLE);
                holder.footerCallHistoryLabel.setText(String.format(mContext.getResources().getString(R.string.footer_text_label), mDays));
            }
            // These resets run on every footer bind, so a rebind after loading clears the progress
            // state left by a click.
            holder.footerProgress.setVisibility(View.INVISIBLE);
            holder.footerBtnText.setVisibility(View.VISIBLE);
            holder.footerBtnText.setText(R.string.call_logs_btn_download_more_text);
            holder.footerBtnText.setTextColor(ContextCompat.getColor(mContext, R.color.cellular_btn_text_color));
            holder.footerBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_download_more_btn));

        } else {

            CallLogViewHolder holder = (CallLogViewHolder) viewHolder;
            CallItem item = mCallLogs.get(position);
            if (item == null) {
                return;
            }
            String groupName = item.getGroupName();

            // Each grouped entry overwrites both text views, so the last entry in the group
            // decides what is shown. An entry without a lookup key shows its remote name as the
            // title with the group name below it, or the group name alone when the remote name is
            // empty. An entry with a lookup key shows the group name alone.
            for (CallLogItemModel itemModel : ((GroupedItem) item).getCallLogs()) {
                if (itemModel.getLookUpKey() == null) {
                    String displayName = itemModel.getRemoteName();

                    if (displayName.isEmpty()) {
                        holder.logRemoteNumber.setText("");
                        holder.logName.setText(groupName);

                    } else {
                        holder.logRemoteNumber.setText(groupName);
                        holder.logName.setText(displayName);
                    }
                } else {
                    holder.logRemoteNumber.setText("");
                    holder.logName.setText(groupName);
                }
            }


            // Time, date title, phone type and state icons come from the helper, using the group's
            // first call log or the whole group; the date title also receives the position and the
            // full list.
            CallItemModel callLogModel = item.getLatestCallLog();
            holder.logTime.setText(mCallLogsHelper.getTimeToDisplay(callLogModel.getCallStartDate()));

            mCallLogsHelper.fillCallLogDateTitle(item, holder.logDateTitle, position, mCallLogs);
            mCallLogsHelper.fillPhoneType(item, holder.logPhoneType, "");
            mCallLogsHelper.fillCallStates(item, holder.logIconsHolder);

            String number = callLogModel.getRemoteNumber();
            holder.isAnonymous = false;
            int defaultUserIconId;
            // Anonymous numbers cannot be called back, so the call-back button is hidden and the
            // anonymous placeholder icon is used.
            if (ContactUtils.isAnonymousNumber(number)) {
                holder.callBack.setVisibility(View.GONE);
                defaultUserIconId = R.drawable.ic_contacts_anonymous;
                holder.isAnonymous = true;
            } else {
                holder.callBack.setVisibility(View.VISIBLE);
                defaultUserIconId = R.drawable.ic_account_circle;
            }

            // The contact photo is loaded from the group's lookup URI and cropped by the shared
            // circle transform, with the chosen icon as placeholder.
            Picasso.get()
                    .load(item.getLookupUri())
                    .placeholder(defaultUserIconId)
                    .transform(mCircleTransform)
                    .into(holder.logImage);

            // The row's number is normalized the same way as the entries in updateBlacklist before
            // the lookup, so both sides are compared in country form.
            String shortNumber = (new FormattedNumber(number)).getCountryNumber();
            boolean numberContains = mBlacklistSet.contains(shortNumber);

            int markVisibility = numberContains ? View.VISIBLE : View.INVISIBLE;
            holder.exclamationMark.setVisibility(markVisibility);
            // The row is expanded only when it is the tracked position, and its blacklist
            // membership is passed to the action area.
            holder.showActions(mCurrentlyExpandedPosition == position, numberContains);
        }
    }

    public boolean isValidDataAvailable() {
        return isValidDataAvailable;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never below 1, even for an empty list.
        return mCallLogs.size() + 1;
    }

    /**
     * Returns null for the footer position or any out-of-range position, which makes the
     * interaction callbacks ignore such taps.
     */
    private CallItem getItem(int position) {
        return isValidPosition(position) ? mCallLogs.get(position) : null;
    }

    void setFooterListener(ListViewWithFooter.FooterListener mFooterListener) {
        this.mFooterListener = mFooterListener;
    }

    public void setCallLogs(List<CallItem> callLogs) {
        // Positions from the old list no longer apply, so the expanded position is cleared before
        // everything is redrawn; the blacklist is reloaded at the same time.
        isValidDataAvailable = true;
        updateBlacklist();
        mCurrentlyExpandedPosition = -1;
        mCallLogs = callLogs;
        notifyDataSetChanged();
    }

    private void updateBlacklist() {
        mBlacklistSet.clear();
        // The account preferences manager is looked up by its key in the service manager, and each
        // local entry is normalized to country form.
        List<BlacklistItemModel> blacklist = ((IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs")).getBlacklistLocal();
        for (BlacklistItemModel item : blacklist) {
            FormattedNumber formattedNumber = new FormattedNumber(item.getNumber());
            mBlacklistSet.add(formattedNumber.getCountryNumber());
        }
    }

    private boolean isValidPosition(int position) {
        return (mCallLogs != null && !mCallLogs.isEmpty() && position >= 0 && position < mCallLogs.size());
    }

    /**
     * Reloads the blacklist and redraws every row without touching the list or the expanded
     * position.
     */
    void refresh() {
        updateBlacklist();
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the footer, which resets its progress indicator and button text.
     */
    void hideFooter() {
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Stores the values without notifying; they appear when the footer is next bound.
     */
    void onCallLogReceived(String days, boolean isMaxCallLogPeriodReached) {
        mDays = days;
        mIsMaxCallLogPeriodReached = isMaxCallLogPeriodReached;
    }

    class CallLogsInteractionListener {
        /**
         * Tapping the expanded row collapses it, and tapping another row collapses the previous
         * one first. For example, with row 2 expanded, a tap on row 5 rebinds 2 as collapsed and 5
         * as expanded.
         */
        void onCallLogClick(int position) {
            if (position == mCurrentlyExpandedPosition) {
                mCurrentlyExpandedPosition = -1;

            } else {
                if (mCurrentlyExpandedPosition != -1) {
                    notifyItemChanged(mCurrentlyExpandedPosition);
                }

                mCurrentlyExpandedPosition = position;
            }
            notifyItemChanged(position);
        }

        /**
         * Each action resolves the position to its item and does nothing when no listener is set
         * or the position is the footer.
         */
        void onDetailsClicked(int position) {
            if (mCallLogActionListener != null) {
                CallItem item = getItem(position);
                if (item != null) {
                    mCallLogActionListener.onDetailsClicked(item);
                }
            }
        }

        void onCallBackClicked(int position) {
            if (mCallLogActionListener != null) {
                CallItem item = getItem(position);
                if (item != null) {
                    // Call back passes only the number of the group's first call log.
                    mCallLogActionListener.onCallBackClicked(item.getLatestCallLog().getRemoteNumber());
                }
            }
        }

        void onBlacklistClicked(int position) {
            if (mCallLogActionListener != null) {
                CallItem item = getItem(position);
                if (item != null) {
                    mCallLogActionListener.onBlacklistClicked(item);
                }
            }
        }
    }
}
