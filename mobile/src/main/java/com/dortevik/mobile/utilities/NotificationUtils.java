/*
 * Lazily created singleton helper that names CallActivity as the call screen and turns the
 * incoming cell-call notification into a no-op for this build.
 */
package com.dortevik.mobile.utilities;

import android.content.Context;

import com.dortevik.mobile.ui.call.CallActivity;

public class NotificationUtils extends AbsNotificationUtils {

  private static NotificationUtils mInstance;

  public static NotificationUtils getInstance() {
    if (mInstance == null) {
      mInstance = new NotificationUtils();
    }
    return mInstance;
  }

  protected static Class<?> getCallScreenClass() {
    return CallActivity.class;
  }

  /**
   * SyncBroadcastReceiver calls this on a cell-call broadcast; the context and contact name are
   * accepted and ignored.
   */
  static void showIncomingCellCallNotification(Context context, String contactName) {
    // No cell call notification in this build
  }
}
