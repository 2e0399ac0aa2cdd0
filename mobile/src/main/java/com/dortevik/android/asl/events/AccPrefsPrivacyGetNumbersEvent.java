/*
 * Carries a list of number strings and no JobResult, since it does not extend NetworkResultEvent.
 */
package com.dortevik.android.asl.events;

import java.util.ArrayList;

public class AccPrefsPrivacyGetNumbersEvent {
	private final ArrayList<String> mNumbersList;
	
	public AccPrefsPrivacyGetNumbersEvent(ArrayList<String> list) {
		mNumbersList = list;
	}

	public ArrayList<String> getNumbersList() {
		return mNumbersList;
	}
}
