/*
 * On entering the outgoing state, makes mFAB visible and shows it before the base setup runs.
 */
package com.dortevik.mobile.ui.call;

import android.view.View;

public class CallActivity extends AbsCallActivity {

    @Override
    protected void setOutgoingCallState() {
        mFAB.setVisibility(View.VISIBLE);
        mFAB.show();
        super.setOutgoingCallState();
    }
}
