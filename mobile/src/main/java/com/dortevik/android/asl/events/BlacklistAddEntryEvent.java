/*
 * Pairs one BlacklistItemModel with the JobResult of the job that handled it.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;

public class BlacklistAddEntryEvent extends NetworkResultEvent {
	/**
	 * Not final, but nothing in the class reassigns it after the constructor.
	 */
	private BlacklistItemModel model;

	public BlacklistAddEntryEvent(BlacklistItemModel model, JobResult jobResult) {
		super(jobResult);
		this.model = model;
	}

	public BlacklistItemModel getModel() {
		return model;
	}
}
