/*
 * Self-managed Telecom connection that forwards framework call events to the "call" manager. The
 * constructor marks it as a self-managed VoIP connection. Showing the incoming UI broadcasts the
 * manager's last call info, and answer, reject and disconnect map to pickUp, decline and hangUp.
 */
package com.dortevik.android.asl.sip;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telecom.Connection;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.utils.ASLog;

@TargetApi(Build.VERSION_CODES.Q)
public class CallConnection extends Connection {

    private final ICallManager mCallManager;
    private final Context mContext;

    public CallConnection(Context context) {
        setConnectionProperties(PROPERTY_SELF_MANAGED);
        setAudioModeIsVoip(true);
        // The manager is looked up once here, so later events go to the instance that existed at
        // construction.
        mCallManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        mContext = context;
    }

    @Override
    public void onShowIncomingCallUi() {
        ASLog.d("support_q: CallConnection:: onShowIncomingCallUi");
        StateBroadcastHelper.broadcastCallStartedIntent(mContext, mCallManager.getLastCallInfo());
    }

    @Override
    public void onAnswer() {
        ASLog.d("support_q: CallConnection:: onAnswer");
        mCallManager.pickUp();
    }

    @Override
    public void onReject() {
        ASLog.d("support_q: CallConnection:: onReject");
        mCallManager.decline();
    }

    @Override
    public void onDisconnect() {
        ASLog.d("support_q: CallConnection:: onDisconnect");
        mCallManager.hangUp();
    }
}
