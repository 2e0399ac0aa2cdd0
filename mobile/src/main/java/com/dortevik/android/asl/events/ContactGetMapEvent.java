/*
 * Carries a map from string keys to ContactModel, together with an id string.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.ContactModel;

import java.util.Map;

public class ContactGetMapEvent {
	private final Map<String, ContactModel> mContactsMap;
	/**
	 * Not final, yet nothing in the class reassigns it.
	 */
	private String mId;
	
	public ContactGetMapEvent(Map<String, ContactModel> map, String id) {
		mContactsMap = map;
		mId = id;
	}

	public Map<String, ContactModel> getContactModelMap() {
		return mContactsMap;
	}
	
	public String getId() {
		return mId;
	}
}
