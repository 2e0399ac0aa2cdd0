/*
 * Declares nothing, so receivers react to the type and nothing more.
 */
package com.dortevik.android.asl.events;

public class ContactDeleteFavoriteSuccessEvent {
}
