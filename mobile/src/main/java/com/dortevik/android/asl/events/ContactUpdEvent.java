/*
 * No fields or methods; the type by itself is the signal.
 */
package com.dortevik.android.asl.events;

public class ContactUpdEvent {
}
