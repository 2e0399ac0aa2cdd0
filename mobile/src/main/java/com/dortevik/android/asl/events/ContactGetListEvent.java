/*
 * Carries a contact list, a filtered flag, a JobResult and an optional int request code. It keeps
 * its own JobResult rather than extending NetworkResultEvent.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.ContactModel;

import java.util.ArrayList;

public class ContactGetListEvent {
	private final ArrayList<ContactModel> mContactList;
	private final boolean mIsFiltered;
	private final JobResult mResult;
	/**
	 * Not final, because the four-argument constructor first runs the three-argument one through
	 * this(...), which applies this initializer, and only then overwrites the value. For example,
	 * new ContactGetListEvent(list, false, r, 7) ends up holding 7.
	 */
	private int mRequestCode = -1;

	public ContactGetListEvent(ArrayList<ContactModel> list, boolean isFiltered, JobResult result) {
		mContactList = list;
		mIsFiltered = isFiltered;
		mResult = result;
	}

	public ContactGetListEvent(ArrayList<ContactModel> list, boolean isFiltered, JobResult result, int requestCode) {
		this(list, isFiltered, result);
		mRequestCode = requestCode;
	}

	public ArrayList<ContactModel> getContactModelList() {
		return mContactList;
	}

	public boolean isFiltered() {
		return mIsFiltered;
	}

	public JobResult getResult() {
		return mResult;
	}

	/** @return request code
	 * <b>Note:</b> if no request code was given (3-args constructor used) it has the default value -1
	 */
	public int getRequestCode() {
		return mRequestCode;
	}
}
