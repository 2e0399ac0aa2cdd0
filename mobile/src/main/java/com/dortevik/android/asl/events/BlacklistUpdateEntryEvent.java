/*
 * Pairs one BlacklistItemModel with the JobResult of the job that handled it. Both are set once in
 * the constructor.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;

public class BlacklistUpdateEntryEvent extends NetworkResultEvent {
	private BlacklistItemModel mEntry;
	
	public BlacklistUpdateEntryEvent(BlacklistItemModel entry, JobResult status) {
		super(status);
		mEntry = entry;
	}
	
	public BlacklistItemModel getEntry() {
		return mEntry;
	}
}
