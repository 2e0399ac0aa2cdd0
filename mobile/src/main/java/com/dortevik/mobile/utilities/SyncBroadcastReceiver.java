/*
 * Turns sync broadcasts into missed-call and unread-voicemail notifications, and passes cell-call
 * broadcasts to NotificationUtils, whose handler does nothing in this build. Both counts are
 * handled on their own, so one broadcast can show one notification and cancel the other.
 */
package com.dortevik.mobile.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortevik.mobile.R;

public class SyncBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.dortevik.mobile2.SYNC_ACTION".equals(intent.getAction())) {
      processSyncAction(context, intent);
    } else if ("com.dortevik.mobile2.CELL_CALL_ACTION".equals(intent.getAction())) {
      String contactName = intent.getStringExtra("contact_name");
      NotificationUtils.showIncomingCellCallNotification(context.getApplicationContext(), contactName);
    }
  }

  private void processSyncAction(Context context, Intent intent) {
    // A missing count gives -1, which leaves that notification untouched; 0 cancels it and a
    // positive count shows it.
    int callsCount = intent.getIntExtra("calls_count", -1);
    int vmCount = intent.getIntExtra("vm_count", -1);

    // The notification calls get the application context, not the receiver's context.
    Context appContext = context.getApplicationContext();

    if (callsCount > 0) {
      String contactName = intent.getStringExtra("contact_name");
      // Only the exact name "Anonymous" is replaced by the localized label; a null, empty or other
      // name passes through unchanged.
      contactName = (!TextUtils.isEmpty(contactName) && contactName.equals("Anonymous")) ?
          context.getString(R.string.contact_anonymous) : contactName;
      NotificationUtils.showMissedCallsNotification(appContext, callsCount, contactName);
    } else if (callsCount == 0) {
      NotificationUtils.cancelMissedCallsNotification(appContext);
    }
    if (vmCount > 0) {
      String contactName = intent.getStringExtra("unread_voicemail_contact_name");
      contactName = (!TextUtils.isEmpty(contactName) && contactName.equals("Anonymous")) ?
          context.getString(R.string.contact_anonymous) : contactName;
      NotificationUtils.showUnreadVoicemailsNotification(appContext, vmCount, contactName);
    } else if (vmCount == 0) {
      NotificationUtils.cancelUnreadVoicemailsNotification(appContext);
    }
  }
}
