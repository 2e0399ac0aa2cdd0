/*
 * Event carrying only a network job's result, with no extra payload.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class VoicemailEmptyTrashEvent extends NetworkResultEvent {

    public VoicemailEmptyTrashEvent(JobResult result) {
        super(result);
    }
}
