/*
 * Declares no fields or methods, so receivers can act only on its type.
 */
package com.dortevik.android.asl.events;

public class AccountReadyEvent {
}
