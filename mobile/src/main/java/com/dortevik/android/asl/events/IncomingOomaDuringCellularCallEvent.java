/*
 * Contains no state, so receivers respond to its type alone.
 */
package com.dortevik.android.asl.events;

public class IncomingOomaDuringCellularCallEvent {
}
