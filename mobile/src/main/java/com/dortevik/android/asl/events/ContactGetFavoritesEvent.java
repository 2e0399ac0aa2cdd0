/*
 * Carries one list of ContactModel entries. The getter returns the stored list itself, not a copy.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.ContactModel;

import java.util.ArrayList;

public class ContactGetFavoritesEvent {
	private final ArrayList<ContactModel> mContactList;
	
	public ContactGetFavoritesEvent(ArrayList<ContactModel> list) {
		mContactList = list;
	}

	public ArrayList<ContactModel> getContactModelList() {
		return mContactList;
	}
}
