/*
 * Pairs one ContactModel with a request id string, so a receiver can check the id against its own
 * request before using the contact.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.ContactModel;

public class ContactGetByIdKeyEvent {
	private final ContactModel mContact;
	private final String mRequestId;
	
	public ContactGetByIdKeyEvent(ContactModel contact, String requestId) {
		mContact = contact;
		mRequestId = requestId;
	}

	public ContactModel getContactModel() {
		return mContact;
	}

	public String getRequestId() {
		return mRequestId;
	}
	
}
