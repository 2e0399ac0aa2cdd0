/*
 * Base class holding the JobResult that every network result event here shares.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class NetworkResultEvent {
	private final JobResult mStatus;
	
	/**
	 * Package-private, so only classes in this package can call it.
	 */
	NetworkResultEvent(JobResult status) {
		mStatus = status;
	}
	
	public JobResult getStatus() {
		return mStatus;
	}
}
