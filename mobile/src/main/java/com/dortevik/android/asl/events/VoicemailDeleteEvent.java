/*
 * Event pairing a network job's result with a list of voicemail models. The list is kept by
 * reference as passed, not copied, so later changes to it show through the getter.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;

import java.util.ArrayList;

public class VoicemailDeleteEvent extends NetworkResultEvent {

    private final ArrayList<VoicemailModel> mVoicemails;


    public VoicemailDeleteEvent(ArrayList<VoicemailModel> voicemails, JobResult result) {
        super(result);
        mVoicemails = voicemails;
    }

    public ArrayList<VoicemailModel> getVoicemails() {
        return mVoicemails;
    }
}
