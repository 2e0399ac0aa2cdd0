/*
 * Carries the contacts found for one phone number, together with that number.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.utils.ContactUtils;

import java.util.ArrayList;

public class ContactGetByNumberEvent {
	private final ArrayList<ContactModel> mContactList;
	private final String mPhoneNumber;
	
	public ContactGetByNumberEvent(ArrayList<ContactModel> contactList, String phoneNumber) {
		mContactList = contactList;
		mPhoneNumber = phoneNumber;
	}

	public ArrayList<ContactModel> getContactModelList() {
		return mContactList;
	}
	
	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	/**
	 * Compares the stored number with the given one through ContactUtils.compareNumbers rather
	 * than String.equals, so that helper's rules decide whether the event applies.
	 */
	public boolean isThisForMe(String number) {
		return ContactUtils.compareNumbers(mPhoneNumber, number);
	}
}
