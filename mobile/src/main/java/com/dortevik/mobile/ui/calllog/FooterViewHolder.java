/*
 * Holds the footer row's views, looked up once by id: a progress indicator that starts hidden, the
 * load-more button with its image and text, and the history label. The adapter's footer binding
 * toggles these views on each bind and click.
 */
package com.dortevik.mobile.ui.calllog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.mobile.R;

class FooterViewHolder extends RecyclerView.ViewHolder {

    View footerProgress;
    View footerBtn;
    View footerBtnImage;
    TextView footerBtnText;
    TextView footerCallHistoryLabel;

    FooterViewHolder(View itemView) {
        super(itemView);
        footerProgress = itemView.findViewById(R.id.list_item_progress);
        footerProgress.setVisibility(View.GONE);
        footerBtn = itemView.findViewById(R.id.footer_button);
        footerBtnImage = itemView.findViewById(R.id.footer_button_image);
        footerBtnText = (TextView) itemView.findViewById(R.id.footer_button_text);
        footerCallHistoryLabel = (TextView)itemView.findViewById(R.id.footer_call_history_label);
    }
}
