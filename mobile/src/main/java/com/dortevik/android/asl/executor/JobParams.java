package com.dortevik.android.asl.executor;

import com.birbit.android.jobqueue.Params;

/**
 * Helper parameter object: Params extended with a job timeout.
 */
public class JobParams extends Params {

    public static final int DEFAULT_TIMEOUT = 0;

    // 0 means no timeout
    private long mTimeoutInMs = DEFAULT_TIMEOUT;


    public JobParams(int priority) {
        super(priority);
    }

    public long getTimeoutInMs() {
        return mTimeoutInMs;
    }

    /**
     * Zero disables the timer. A negative value makes Timer.schedule throw
     * IllegalArgumentException when the job is added.
     */
    public void setTimeoutInMs(long timeoutInMs) {
        mTimeoutInMs = timeoutInMs;
    }
}
