/*
 * Event pairing a network job's result with a list of voicemail models. The list is stored by
 * reference, so subscribers receive the very instance the sender passed in.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;

import java.util.ArrayList;

public class VoicemailMarkAsNewOrHeardEvent extends NetworkResultEvent {

    private final ArrayList<VoicemailModel> mVoicemails;


    public VoicemailMarkAsNewOrHeardEvent(ArrayList<VoicemailModel> voicemails, JobResult result) {
        super(result);
        mVoicemails = voicemails;
    }

    public ArrayList<VoicemailModel> getVoicemails() {
        return mVoicemails;
    }
}
