package com.dortevik.android.asl.events;

/**
 * Event, that is fired when Sip failed to start
 */
public class StartSipFailedEvent {
}
