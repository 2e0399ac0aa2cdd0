/*
 * Carries one int count of uploaded contacts, given at construction and returned unchanged.
 */
package com.dortevik.android.asl.events;

public class ContactUploadedEvent {

	private final int mUploadedContactsSize;

	public ContactUploadedEvent(int uploadedContactSizes) {
		mUploadedContactsSize = uploadedContactSizes;
	}

	public int getUploadedContactsSize() {
		return mUploadedContactsSize;
	}
}
