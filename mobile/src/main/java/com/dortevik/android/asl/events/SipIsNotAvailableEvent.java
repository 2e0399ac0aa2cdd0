/*
 * Empty type; receivers can act only on its class.
 */
package com.dortevik.android.asl.events;

public class SipIsNotAvailableEvent {
}
