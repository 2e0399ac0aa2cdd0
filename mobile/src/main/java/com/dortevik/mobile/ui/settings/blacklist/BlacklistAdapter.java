/*
 * Backs a RecyclerView list of blocked numbers in which at most one row at a time is expanded to
 * show edit and delete actions. The adapter holds the list and the index of the expanded row. Its
 * inner listener receives taps from each view holder and either toggles that index or forwards
 * edit and delete taps to the OnActionPressedListener given at construction. The add, delete and
 * update methods change the list, shift the expanded index so it keeps pointing at the same row,
 * and then notify only the affected positions.
 */
package com.dortevik.mobile.ui.settings.blacklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.mobile.R;

import java.util.ArrayList;

class BlacklistAdapter extends RecyclerView.Adapter<BlacklistViewHolder> {
    private final int INVALID_POSITION = -1;
    private final int LIST_HEAD = 0;
    private LayoutInflater mLayoutInflater;
    private ArrayList<BlacklistItemModel> mBlacklist;
    private BlacklistInteractionListener mBlacklistInteractionListener;
    private OnActionPressedListener mActionPressedListener;
    /**
     * Index of the single row showing its actions, or INVALID_POSITION when none is.
     * onBindViewHolder compares each bound position with it.
     */
    private int mCurrentlyExpandedPosition = INVALID_POSITION;

    interface OnActionPressedListener {
        void onDeleteActionPressed(BlacklistItemModel item);

        void onEditActionPressed(BlacklistItemModel item);
    }

    BlacklistAdapter(Context context, OnActionPressedListener actionPressedListener) {
        mBlacklist = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        mBlacklistInteractionListener = new BlacklistInteractionListener();
        mActionPressedListener = actionPressedListener;
    }

    @Override
    public BlacklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.layout_blacklist_item, parent, false);
        return new BlacklistViewHolder(view, mBlacklistInteractionListener);
    }

    @Override
    public void onBindViewHolder(BlacklistViewHolder holder, int position) {
        if (mBlacklist == null || mBlacklist.isEmpty()) {
            return;
        }

        BlacklistItemModel blacklistItemModel = mBlacklist.get(position);
        if (blacklistItemModel == null) {
            return;
        }

        String phoneNumber = blacklistItemModel.getNumber();

        FormattedNumber formattedNumber = new FormattedNumber(phoneNumber);
        if (formattedNumber.isValid()) {
            phoneNumber = formattedNumber.getCountryNumberWithPlus();
        } else if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
            phoneNumber = "+" + phoneNumber;
        }

        // Format caller phone number
        holder.phoneNumber.setText(PhoneNumberFormatter.formatNumber(phoneNumber, false));

        // Update caller name TextView
        String callerName = blacklistItemModel.getCallerName();
        if (TextUtils.isEmpty(callerName)) {
            holder.callerName.setVisibility(View.GONE);
        } else {
            holder.callerName.setText(callerName);
            holder.callerName.setVisibility(View.VISIBLE);
        }
        // A recycled holder may still show actions from an earlier row, so the state is set on
        // every bind, not only for the expanded row.
        holder.showActions(mCurrentlyExpandedPosition == position);
    }

    @Override
    public int getItemCount() {
        return mBlacklist.size();
    }

    public BlacklistItemModel getItem(int position) {
        return isValidPosition(position) ? mBlacklist.get(position) : null;
    }

    synchronized void updateItems(ArrayList<BlacklistItemModel> blacklist) {
        if (blacklist == null) {
            return;
        }

        // The caller's list object is kept as it is, not copied. Positions in the old list no
        // longer apply, hence the reset of the expansion.
        mBlacklist = blacklist;
        mCurrentlyExpandedPosition = INVALID_POSITION;
        notifyDataSetChanged();
    }

    synchronized void addBlacklistEntry(BlacklistItemModel blacklistItemModel) {
        // New entries go to the top, which moves every existing row down by one. The expanded
        // index follows, so 2 becomes 3.
        mBlacklist.add(LIST_HEAD, blacklistItemModel);

        if (mCurrentlyExpandedPosition != INVALID_POSITION) {
            mCurrentlyExpandedPosition++;
        }

        notifyItemInserted(LIST_HEAD);
    }

    synchronized void deleteBlacklistEntry(String blacklistedNumber) {
        int position = getPositionByNumber(blacklistedNumber);

        if (position != INVALID_POSITION) {
            // Removing the expanded row clears the expansion. Removing a row above it shifts it
            // up, so deleting row 1 while row 3 is expanded leaves row 2 expanded. Removing a row
            // below it leaves it alone.
            if (position == mCurrentlyExpandedPosition) {
                mCurrentlyExpandedPosition = INVALID_POSITION;
            } else if (mCurrentlyExpandedPosition != INVALID_POSITION && position < mCurrentlyExpandedPosition) {
                mCurrentlyExpandedPosition--;
            }
            mBlacklist.remove(position);
            notifyItemRemoved(position);
        }
    }

    synchronized void updateBlacklistEntry(BlacklistItemModel blacklistItemModel) {
        // Rows are matched by number, so an item whose number matches no row changes nothing here.
        int position = getPositionByNumber(blacklistItemModel.getNumber());

        if (position != INVALID_POSITION) {
            mBlacklist.set(position, blacklistItemModel);
            notifyItemChanged(position);
        }
    }

    /**
     * Scans in order and returns the first row whose number equals the given one.
     */
    private int getPositionByNumber(String number) {
        for (int i = 0; i < mBlacklist.size(); i++) {
            if (mBlacklist.get(i).getNumber().equals(number)) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private boolean isValidPosition(int position) {
        return mBlacklist != null && !mBlacklist.isEmpty() && position >= 0 && position < mBlacklist.size();
    }

    class BlacklistInteractionListener {
        void onBlacklistClick(int position) {
            // Tapping the expanded row collapses it. Tapping another row first rebinds the old one
            // to close it and then expands the new one, so no more than one row is open.
            if (position == mCurrentlyExpandedPosition) {
                mCurrentlyExpandedPosition = INVALID_POSITION;

            } else {
                if (mCurrentlyExpandedPosition != INVALID_POSITION) {
                    notifyItemChanged(mCurrentlyExpandedPosition);
                }

                mCurrentlyExpandedPosition = position;
            }

            notifyItemChanged(position);
        }

        void onEditClicked(int position) {
            if (mActionPressedListener != null) {
                // getItem returns null for positions outside the current list, so such a tap is
                // dropped.
                BlacklistItemModel item = getItem(position);
                if (item != null) {
                    mActionPressedListener.onEditActionPressed(item);
                }
            }
        }

        void onDeleteClicked(int position) {
            if (mActionPressedListener != null) {
                BlacklistItemModel item = getItem(position);
                if (item != null) {
                    mActionPressedListener.onDeleteActionPressed(item);
                }
            }
        }
    }
}
