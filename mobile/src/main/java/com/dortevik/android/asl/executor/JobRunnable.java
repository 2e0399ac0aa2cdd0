package com.dortevik.android.asl.executor;

public abstract class JobRunnable extends JobGeneral {

    /**
     * Raw type; unlike JobCallable, runnables carry no typed payload.
     */
    protected JobResult mResult = new JobResult<>();


    /**
     * Here all job's actions should be completed, right after onJobRun()
     */
    public abstract void onJobFinish();
}
