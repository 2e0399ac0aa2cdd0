/*
 * Reacts to the app's online-state broadcast by showing the application status notification when
 * online and cancelling it when offline. It does this only when the current configuration asks for
 * service status to be shown, and it ignores other actions.
 */
package com.dortevik.mobile.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.models.ConfigurationModel;

public class OnlineStateReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.dortevik.mobile2.ONLINE_STATE_CHANGED".equals(intent.getAction())) {
      IConfigurationManager configurationManager =
          (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
      ConfigurationModel configurationModel = configurationManager.getConfiguration();

      // With no configuration, or with the flag off, the broadcast changes nothing and any status
      // notification already shown stays as it is.
      if (configurationModel != null && configurationModel.isNeedShowServiceStatus()) {
        // A missing extra counts as offline, so the notification is cancelled.
        boolean isOnline = intent.getBooleanExtra("is_online",
            false);

        if (isOnline) {
          NotificationUtils.showApplicationStatusNotification(context);
        } else {
          NotificationUtils.cancelApplicationStatusNotification(context);
        }
      }
    }
  }
}
