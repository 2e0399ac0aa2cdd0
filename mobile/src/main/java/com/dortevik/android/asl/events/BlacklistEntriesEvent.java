/*
 * Pairs a list of BlacklistItemModel entries with the JobResult of the job that fetched them.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;

import java.util.ArrayList;

public class BlacklistEntriesEvent extends NetworkResultEvent {
	private ArrayList<BlacklistItemModel> mBlacklistEntries;
	
	public BlacklistEntriesEvent(ArrayList<BlacklistItemModel> blacklistEntries,
			JobResult status) {
		super(status);
		mBlacklistEntries = blacklistEntries;
	}
	
	/**
	 * Returns the stored list itself, so every receiver shares the same instance and can change
	 * it.
	 */
	public ArrayList<BlacklistItemModel> getBlacklistEntries() {
		return mBlacklistEntries;
	}
}
