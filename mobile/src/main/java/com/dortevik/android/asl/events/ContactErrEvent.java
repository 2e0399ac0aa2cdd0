/*
 * Carries no details about any error; only its type is available.
 */
package com.dortevik.android.asl.events;

public class ContactErrEvent {
}
