/*
 * Pairs a list of CallForwardingPreferencesModel entries with the JobResult of the job that
 * produced it.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;

import java.util.ArrayList;

public class AccPrefsCallForwardingEvent extends NetworkResultEvent {
	private final ArrayList<CallForwardingPreferencesModel> mCallForwardingListModel;
	
	public AccPrefsCallForwardingEvent(ArrayList<CallForwardingPreferencesModel> callForwardingListModel,
			JobResult status) {
		super(status);
		mCallForwardingListModel = callForwardingListModel;
	}

	/**
	 * Returns the same list that was passed in, not a copy, so a change one receiver makes is seen
	 * by every other holder.
	 */
	public ArrayList<CallForwardingPreferencesModel> getCallForwardingListModel() {
		return mCallForwardingListModel;
	}
}
