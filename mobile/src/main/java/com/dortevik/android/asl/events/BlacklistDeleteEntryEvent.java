/*
 * Pairs a number string with the JobResult of the job that handled it. The entry is named by
 * number, not by model.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class BlacklistDeleteEntryEvent extends NetworkResultEvent {
	private String mNumber;
	
	public BlacklistDeleteEntryEvent(String number, JobResult status) {
		super(status);
		mNumber = number;
	}
	
	public String getNumber() {
		return mNumber;
	}

}
