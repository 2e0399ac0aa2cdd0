/*
 * Carries only the JobResult of a job, which NetworkResultEvent stores.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class AccLvlUpdEvent extends NetworkResultEvent {
	public AccLvlUpdEvent(JobResult result) {
		super(result);
	}
}
