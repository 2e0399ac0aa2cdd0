/*
 * Pairs a VoicemailAccountPreferencesModel with the JobResult of the job that produced it.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;

public class AccPrefsVoicemailEvent extends NetworkResultEvent {
	private final VoicemailAccountPreferencesModel mVoicemailModel;
	
	public AccPrefsVoicemailEvent(VoicemailAccountPreferencesModel voicemailModel,
			JobResult status) {
		super(status);
		mVoicemailModel = voicemailModel;
	}
	
	/**
	 * Returns the stored reference. The class does not tie whether the model is present to what
	 * the status reports.
	 */
	public VoicemailAccountPreferencesModel getVoicemailModel() {
		return mVoicemailModel;
	}
}
