/*
 * Supplies "mobile" as the postfix the abstract channel helper asks its subclasses for.
 */
package com.dortevik.mobile.utilities;

public class NotificationChannelsHelper extends AbsNotificationChannelsHelper {

    @Override
    String getPostfix() {
        return "mobile";
    }
}
