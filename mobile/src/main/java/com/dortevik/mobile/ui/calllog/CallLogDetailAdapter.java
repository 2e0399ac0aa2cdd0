/*
 * Renders a contact's call history as rows of call state with a tinted icon, call date and call
 * duration. The three tinted icons are built once in the constructor and looked up by the same
 * type strings that getView switches on. Rows reuse inflated views through a ViewHolder stored in
 * the view tag.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.utilities.DateUtils;
import com.dortevik.mobile.utilities.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogDetailAdapter extends ArrayAdapter<CallLogItemModel> {

    /**
     * Keys are the call type strings "outgoing", "incoming" and "missed", which match the values
     * returned by CallLogItemModel.getType() in getView.
     */
    private Map<String, Drawable> mCallStateIcons;

    CallLogDetailAdapter(Context context, List<CallLogItemModel> calls) {
        super(context, R.layout.layout_calllog_details_item, calls);
        initCallIcons(context);
    }

    private void initCallIcons(Context context) {
        Drawable incoming = SystemUtils.getColorizedDrawable(context,
                R.drawable.ic_call_received_white_18dp, R.color.green);

        Drawable outgoing = SystemUtils.getColorizedDrawable(context,
                R.drawable.ic_call_made_white_18dp, R.color.green);

        // Missed calls reuse the received-call arrow and are told apart only by the red tint.
        Drawable missed = SystemUtils.getColorizedDrawable(context,
                R.drawable.ic_call_received_white_18dp,  android.R.color.holo_red_dark);

        mCallStateIcons = new HashMap<>();
        mCallStateIcons.put("outgoing", outgoing);
        mCallStateIcons.put("incoming", incoming);
        mCallStateIcons.put("missed", missed);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        CallLogItemModel callLogItemModel = getItem(position);

        ViewHolder holder;

        if (contentView == null) {
            contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_calllog_details_item, parent, false);
            holder = new ViewHolder();
            holder.callState = (TextView) contentView.findViewById(R.id.call_state);
            holder.stateIcon = (ImageView) contentView.findViewById(R.id.call_state_icon);
            holder.callDate = (TextView) contentView.findViewById(R.id.call_date);
            holder.callDuration = (TextView) contentView.findViewById(R.id.call_duration);
            contentView.setTag(holder);
        } else {
            // A recycled row keeps its earlier texts, icon and visibility, so every field set
            // below overwrites what the previous item left.
            holder = (ViewHolder) contentView.getTag();
        }

        if (callLogItemModel != null) {
            /* Show call state with icon */
            switch (callLogItemModel.getType()) {
                case "missed":
                    holder.callState.setText(R.string.contact_details_missed);
                    holder.stateIcon.setImageDrawable(mCallStateIcons.get("missed"));
                    break;
                case "outgoing":
                    holder.callState.setText(R.string.contact_details_outgoing);
                    holder.stateIcon.setImageDrawable(mCallStateIcons.get("outgoing"));
                    break;
                case "incoming":
                    holder.callState.setText(R.string.contact_details_incoming);
                    holder.stateIcon.setImageDrawable(mCallStateIcons.get("incoming"));
                    break;
            }

            /* Show call date */
            String callDate = new DateUtils(getContext())
                    .getDateContactHistoryFormat().format(callLogItemModel.getCallStart());
            holder.callDate.setText(callDate);

            /* Show call duration */
            if ("missed".equals(callLogItemModel.getType())) {
                // Missed calls hide the duration; the else branch sets it VISIBLE again because a
                // recycled view may have been hidden.
                holder.callDuration.setVisibility(View.GONE);
            } else {
                // The duration is treated as milliseconds and cut to whole seconds. For example,
                // 125000 gives 125 s, which becomes 2 minutes and 5 seconds and is passed to the
                // contact_details_duration format string.
                long duration = callLogItemModel.getCallDuration() / 1000;
                long minutes = duration / 60;
                long seconds = duration % 60;
                String callDuration = String.format(
                        getContext().getString(R.string.contact_details_duration), minutes, seconds);
                holder.callDuration.setText(callDuration);
                holder.callDuration.setVisibility(View.VISIBLE);
            }
        }

        return contentView;
    }

    private class ViewHolder {
        TextView callState;
        ImageView stateIcon;
        TextView callDate;
        TextView callDuration;
    }
}
