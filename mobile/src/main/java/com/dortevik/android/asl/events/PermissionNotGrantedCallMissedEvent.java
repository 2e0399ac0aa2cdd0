/*
 * Empty type, so no details travel with it.
 */
package com.dortevik.android.asl.events;

public class PermissionNotGrantedCallMissedEvent {
}
