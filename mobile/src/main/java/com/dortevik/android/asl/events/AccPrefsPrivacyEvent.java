/*
 * Pairs a PrivacyPreferencesModel with the JobResult of the job that produced it. Both are fixed
 * at construction.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;

public class AccPrefsPrivacyEvent extends NetworkResultEvent {
	private final PrivacyPreferencesModel mPrivacyModel;
	
	public AccPrefsPrivacyEvent(PrivacyPreferencesModel privacyModel, JobResult result) {
		// Java requires the super call before any field assignment, so the status is stored first.
		super(result);
		mPrivacyModel = privacyModel;
	}

	public PrivacyPreferencesModel getPrivacyModel() {
		return mPrivacyModel;
	}
}
