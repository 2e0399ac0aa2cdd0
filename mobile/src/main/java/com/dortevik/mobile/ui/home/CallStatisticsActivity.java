/*
 * Shows the call manager's session statistics in a full-screen, selectable TextView, or a fallback
 * string resource when there are none; the text is read once in onCreate and is not refreshed.
 */
package com.dortevik.mobile.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;

public class CallStatisticsActivity extends BaseActivity {

    private TextView mRTPStatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TextView to print RTP session statistics
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRTPStatView = new TextView(this);
        mRTPStatView.setLayoutParams(lp);
        // Selectable so the statistics text can be highlighted and copied.
        mRTPStatView.setTextIsSelectable(true);

        setContentView(mRTPStatView);

        printStatisticsData();
    }

    private void printStatisticsData() {
        ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        String statMsg = getString(R.string.rtp_statistics_msg_empty);

        String callStats = callManager.getSessionStatistics();
        // TextUtils.isEmpty counts both null and a zero-length string as empty, so either case
        // keeps the fallback message.
        if(!TextUtils.isEmpty(callStats)){
            statMsg = callStats;
        }

        mRTPStatView.setText(statMsg);
    }
}
