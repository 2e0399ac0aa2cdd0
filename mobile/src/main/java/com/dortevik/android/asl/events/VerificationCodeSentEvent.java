/*
 * Event pairing a network job's result with a verification code string that may be null.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

import javax.annotation.Nullable;

public class VerificationCodeSentEvent extends NetworkResultEvent {

    @Nullable
    private String mCode;


    public VerificationCodeSentEvent(JobResult result, @Nullable String code) {
        super(result);
        mCode = code;
    }

    /**
     * May return null, since the constructor accepts a null code.
     */
    public String getCode() {
        return mCode;
    }
}
