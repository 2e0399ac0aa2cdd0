/*
 * Holds the views of one call-log row in a RecyclerView and sends its clicks to a
 * CallLogsInteractionListener by adapter position. The call-back icon, the row body and the lazily
 * inflated details and blacklist actions each map to their own listener method. showActions
 * inflates the action row from a ViewStub on first use, then only toggles its visibility and sets
 * the blacklist label. The adapter sets isAnonymous, which decides whether the blacklist action is
 * offered.
 */
package com.dortevik.mobile.ui.calllog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MenuOptionView;

class CallLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View rootView;
    private CallLogsAdapter.CallLogsInteractionListener mCallLogsInteractionListener;

    private View detailsAction;

    ViewGroup logItemHolder;
    ViewGroup logIconsHolder;
    TextView logDateTitle;
    TextView logName;
    TextView logRemoteNumber;
    TextView logTime;
    TextView logPhoneType;
    ImageView logImage;
    ImageView exclamationMark;
    ImageView callBack;

    private MenuOptionView blacklistAction;

    private ViewStub actionStub;
    /**
     * Null until the stub is first inflated; once it is set, it is the only route to the actions
     * because the stub can't be inflated again.
     */
    private View logActionItemsHolder;

    /**
     * Written by the adapter before showActions runs, so the blacklist action's visibility matches
     * the bound item.
     */
    boolean isAnonymous;

    CallLogViewHolder(View v, CallLogsAdapter.CallLogsInteractionListener callLogsInteractionListener) {
        super(v);
        mCallLogsInteractionListener = callLogsInteractionListener;
        rootView = v;
        logItemHolder = (ViewGroup) rootView.findViewById(R.id.calllog_item_holder);
        logItemHolder.setOnClickListener(this);

        logDateTitle = (TextView) rootView.findViewById(R.id.call_log_item_date_title);
        logName = (TextView) logItemHolder.findViewById(R.id.call_log_item_name);
        logRemoteNumber = (TextView) logItemHolder.findViewById(R.id.call_log_item_remote_Number);
        logTime = (TextView) logItemHolder.findViewById(R.id.call_log_item_time);
        logPhoneType = (TextView) logItemHolder.findViewById(R.id.call_log_item_phone_type);
        logImage = (ImageView) logItemHolder.findViewById(R.id.call_log_item_image);
        exclamationMark = (ImageView) logItemHolder.findViewById(R.id.call_log_item_exclamation_mark);
        logIconsHolder = (ViewGroup) logItemHolder.findViewById(R.id.call_log_item_icons_holder);
        callBack = (ImageView) logItemHolder.findViewById(R.id.call_log_item_action_call_back);
        callBack.setOnClickListener(this);
        actionStub = (ViewStub) rootView.findViewById(R.id.call_log_actions_stub);
    }

    @Override
    public void onClick(View v) {
        if (mCallLogsInteractionListener == null) {
            return;
        }

        int adapterPosition = getAdapterPosition();
        // A click can land while the item is being removed or re-laid out; with no valid position
        // there is no item to report.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        switch (v.getId()) {
            case R.id.call_log_item_action_call_back:
                mCallLogsInteractionListener.onCallBackClicked(adapterPosition);
                break;
            case R.id.call_log_item_action_details:
                mCallLogsInteractionListener.onDetailsClicked(adapterPosition);
                break;
            case R.id.call_log_item_action_blacklist:
                mCallLogsInteractionListener.onBlacklistClicked(adapterPosition);
                break;
            // Reached for the row body (logItemHolder), the only other view that registers this
            // holder as its listener.
            default:
                mCallLogsInteractionListener.onCallLogClick(adapterPosition);
                break;
        }
    }

    void showActions(boolean showIt, boolean isBlacklisted) {
        if (showIt) {
            // ViewStub.inflate can run only once, so the inflated holder is cached and reused on
            // later calls.
            if ( logActionItemsHolder == null) {
                logActionItemsHolder = inflateActionViewStub();
            }
            if (isBlacklisted) {
                blacklistAction.setTextResId(R.string.call_logs_item_remove_from_blacklist);
            } else {
                blacklistAction.setTextResId(R.string.call_logs_item_add_to_blacklist);
            }

            // Anonymous callers can't be blacklisted, so the action is hidden for them.
            blacklistAction.setVisibility(isAnonymous ? View.GONE: View.VISIBLE);

            logActionItemsHolder.setVisibility(View.VISIBLE);
            // Full opacity is set every time the row is shown, whatever alpha it had before.
            logActionItemsHolder.setAlpha(1.0f);
        } else if (logActionItemsHolder != null){
            logActionItemsHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Also wires the details and blacklist actions to this holder, which is why onClick can route
     * their ids. This returns null when there is no stub.
     */
    private View inflateActionViewStub() {
        View actionsHolder = null;
        if (actionStub != null) {
            actionsHolder = actionStub.inflate();

            detailsAction = actionsHolder.findViewById(R.id.call_log_item_action_details);
            detailsAction.setOnClickListener(this);

            blacklistAction = (MenuOptionView) actionsHolder.findViewById(R.id.call_log_item_action_blacklist);
            blacklistAction.setOnClickListener(this);
        }

        return actionsHolder;
    }
}
