/*
 * Listens for the connectivity-change broadcast and turns it into NetConnEvent or NetConnLostEvent
 * posts on the ServiceManager event bus. register must be called before any broadcast arrives.
 * onReceive works out whether a network is connected and asks the login and call managers which
 * event to post and whether to log a network change.
 */
package com.dortevik.android.asl.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dortevik.android.asl.events.NetConnEvent;
import com.dortevik.android.asl.events.NetConnLostEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;

@SuppressWarnings("JavaDoc")
public class ConnectivityReceiver extends BroadcastReceiver {

    public void register(Context context) {
        // From TIRAMISU on, the flag-taking registerReceiver overload is used and the receiver is
        // marked exported; older releases use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }}

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ServiceManager svcMgr = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) svcMgr.getManager("account");

        // Broadcasts that arrive during an account request are dropped here, not queued.
        if (accountManager.isAccountRequestInProgress()) return;

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ASLog.d("ConnectivityReceiver:: Intent.CONNECTIVITY_ACTION");
            boolean hasNet;

            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A missing EXTRA_NETWORK_INFO falls back to EXTRA_NO_CONNECTIVITY with a default of
            // true, so an intent carrying neither extra counts as no network and posts
            // NetConnLostEvent.
            if(null != networkInfo) hasNet = networkInfo.getState().equals(NetworkInfo.State.CONNECTED);
            else hasNet = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);

            ASLog.d("SIP_State: ConnectivityReceiver: connected = " + hasNet);

            ILoginManager loginManager = (ILoginManager) svcMgr.getManager("login");
            boolean isLogin = loginManager.isLoggedIn();
            if (hasNet) {
                // A regained network is announced only to a logged-in user outside background
                // mode, while a lost network is posted whatever the login state.
                if (isLogin && !((ICallManager) svcMgr.getManager("call")).isBackgroundModeEnabled()) {
                    svcMgr.getEventBus().post(new NetConnEvent());
                }
            } else {
                svcMgr.getEventBus().post(new NetConnLostEvent());
            }
            // Runs for both gain and loss of network, after the event is posted.
            if (isLogin && ((ICallManager) svcMgr.getManager("call")).isActiveOomaCall()) {
                ILoggerManager loggerManager =(ILoggerManager) svcMgr.getManager("logger");
                loggerManager.logCSLEventSystemNetworkChanged();
            }
        }
    }

}
