/*
 * Has no members; its type alone is the signal.
 */
package com.dortevik.android.asl.events;

public class MultipleCallAttemptEvent {
}
