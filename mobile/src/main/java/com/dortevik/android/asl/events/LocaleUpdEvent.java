/*
 * Has no fields; receiving an instance is the entire message.
 */
package com.dortevik.android.asl.events;

public class LocaleUpdEvent {
}
