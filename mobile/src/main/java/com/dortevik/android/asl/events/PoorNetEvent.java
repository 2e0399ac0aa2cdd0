/*
 * Holds no data; the class itself is the signal.
 */
package com.dortevik.android.asl.events;

public class PoorNetEvent {
}
