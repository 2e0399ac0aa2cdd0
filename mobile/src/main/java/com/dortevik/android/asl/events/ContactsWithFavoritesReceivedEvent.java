/*
 * Carries two separate ContactModel lists, one of favorites and one of contacts, kept as given
 * with no copy.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.ContactModel;

import java.util.ArrayList;

public class ContactsWithFavoritesReceivedEvent {
	private final ArrayList<ContactModel> mFavoriteList;
	private final ArrayList<ContactModel> mContactList;
	
	/**
	 * Argument order matters. The first list becomes the favorites and the second the contacts,
	 * and because both have the same type, a swap still compiles.
	 */
	public ContactsWithFavoritesReceivedEvent(ArrayList<ContactModel> favoriteList, ArrayList<ContactModel> contactList) {
		mFavoriteList = favoriteList;
		mContactList = contactList;
	}

	public ArrayList<ContactModel> getFavoriteList() {
		return mFavoriteList;
	}

	public ArrayList<ContactModel> getContactList() {
		return mContactList;
	}
}
