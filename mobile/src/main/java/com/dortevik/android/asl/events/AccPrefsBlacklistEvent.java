/*
 * Pairs a BlacklistsPreferencesModel with the JobResult of the job that produced it. Both are set
 * once in the constructor.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.accountprefs.BlacklistsPreferencesModel;

public class AccPrefsBlacklistEvent extends NetworkResultEvent {
	/**
	 * Final, so the reference cannot change after construction, though it stays null if the caller
	 * passed null.
	 */
	private final BlacklistsPreferencesModel mBlackListModel;
	
	public AccPrefsBlacklistEvent(BlacklistsPreferencesModel blacklistModel, JobResult status) {
		super(status);
		mBlackListModel = blacklistModel;
	}
	
	public BlacklistsPreferencesModel getBlacklistModel() {
		return mBlackListModel;
	}
}
