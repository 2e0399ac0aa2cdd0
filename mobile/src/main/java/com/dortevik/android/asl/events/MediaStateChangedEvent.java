/*
 * Holds no data, so it reports no details of any state.
 */
package com.dortevik.android.asl.events;

public class MediaStateChangedEvent {
}
