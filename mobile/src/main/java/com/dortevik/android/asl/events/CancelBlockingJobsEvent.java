/*
 * Empty type with no state; receiving it is the whole message.
 */
package com.dortevik.android.asl.events;

public class CancelBlockingJobsEvent {
}
