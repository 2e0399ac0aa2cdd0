/*
 * Event pairing a network job's result with a URL string, stored and returned unchanged.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class VoicemailGetDownloadUrlEvent extends NetworkResultEvent {

    private final String mUrl;


    public VoicemailGetDownloadUrlEvent(String url, JobResult result) {
        super(result);
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
