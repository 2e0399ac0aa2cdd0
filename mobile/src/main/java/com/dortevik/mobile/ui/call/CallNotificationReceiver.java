/*
 * Concrete receiver using every default hook of AbsCallNotificationReceiver.
 */
package com.dortevik.mobile.ui.call;

public class CallNotificationReceiver extends AbsCallNotificationReceiver {

}
