package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class PwdResetEvent extends NetworkResultEvent {
	/**
	 * Passes the JobResult straight to NetworkResultEvent and adds nothing else.
	 */
	public PwdResetEvent(JobResult job) {
		super(job);
	}
}
