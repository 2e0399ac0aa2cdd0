/*
 * Holds the views of one blocked-number row and routes every tap on it to the adapter's
 * interaction listener. The row and, once inflated, its edit and delete menus all use this holder
 * as their click listener, and onClick tells them apart by view id. The action menus are inflated
 * from a ViewStub the first time the adapter asks to show them, not when the row is created.
 */
package com.dortevik.mobile.ui.settings.blacklist;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.mobile.R;

public class BlacklistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView phoneNumber;
    public TextView callerName;
    public View rootView;
    public View actionsHolder;
    public ViewGroup itemHolder;
    private BlacklistAdapter.BlacklistInteractionListener mBlacklistInteractionListener;
    private ViewStub actionStub;

    BlacklistViewHolder(View itemView,
                               BlacklistAdapter.BlacklistInteractionListener blacklistInteractionListener) {
        super(itemView);

        mBlacklistInteractionListener = blacklistInteractionListener;
        rootView = itemView;
        itemHolder = rootView.findViewById(R.id.blacklist_item_holder);
        itemHolder.setOnClickListener(this);

        phoneNumber = itemHolder.findViewById(R.id.blacklist_item_phone_number);
        callerName = itemHolder.findViewById(R.id.blacklist_item_caller_name);
        actionStub = rootView.findViewById(R.id.blacklist_entry_actions_stub);
    }

    void showActions(boolean needShowActions){
        if(needShowActions)  {
            // A ViewStub can be inflated only once, so the inflated view is kept in actionsHolder
            // and later calls only toggle its visibility.
            if(actionsHolder == null)  {
                inflateActionViewStub();
            }
            actionsHolder.setVisibility(View.VISIBLE);
            actionsHolder.setAlpha(1f);
        }  else  {
            if(actionsHolder != null)  {
                actionsHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(mBlacklistInteractionListener == null)  {
            return;
        }

        // The position is read at tap time rather than stored at bind time, because inserts and
        // deletes shift rows. NO_POSITION, as for a row being removed, is ignored.
        int selectedPosition = getAdapterPosition();
        if (selectedPosition == RecyclerView.NO_POSITION) {
            return;
        }
        
        switch (view.getId()) {
            case R.id.blacklist_item_edit_menu:
                mBlacklistInteractionListener.onEditClicked(selectedPosition);
                break;
            case R.id.blacklist_item_delete_menu:
                mBlacklistInteractionListener.onDeleteClicked(selectedPosition);
                break;
            // Any other id, in practice the item holder, toggles the row's expansion.
            default:
                mBlacklistInteractionListener.onBlacklistClick(selectedPosition);
                break;
        }
    }

    private void inflateActionViewStub(){
        if(actionStub != null) {
            actionsHolder = actionStub.inflate();
            LinearLayout editMenu = actionsHolder.findViewById(R.id.blacklist_item_edit_menu);
            editMenu.setOnClickListener(this);
            LinearLayout deleteMenu = actionsHolder.findViewById(R.id.blacklist_item_delete_menu);
            deleteMenu.setOnClickListener(this);
        }
    }
}
