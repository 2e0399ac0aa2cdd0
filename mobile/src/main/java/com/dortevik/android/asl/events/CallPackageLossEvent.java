/*
 * Has no fields or methods; only its type carries meaning.
 */
package com.dortevik.android.asl.events;

public class CallPackageLossEvent {
}
