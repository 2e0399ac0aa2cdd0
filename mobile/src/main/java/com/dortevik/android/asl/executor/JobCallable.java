package com.dortevik.android.asl.executor;

public abstract class JobCallable<T> extends JobGeneral {

    /**
     * Never null; WorkerJob fills the payload with the value that onJobFinish() returns.
     */
    protected JobResult<T> mResult = new JobResult<T>();


    /**
     * Here task should get it's actual result and return it NOT in main (UI) thread
     *
     * @return Task results
     */
    public abstract T onJobFinish();


    public JobResult<T> getResult() {
        return mResult;
    }
}
