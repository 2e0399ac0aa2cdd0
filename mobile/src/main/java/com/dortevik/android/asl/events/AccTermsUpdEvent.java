/*
 * Carries only a JobResult, which NetworkResultEvent holds.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class AccTermsUpdEvent extends NetworkResultEvent {
	public AccTermsUpdEvent(JobResult result) {
		super(result);
	}
}
