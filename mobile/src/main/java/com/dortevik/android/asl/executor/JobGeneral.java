package com.dortevik.android.asl.executor;

abstract class JobGeneral {

    /**
     * Set by WorkerJob.Builder when the job is built; null before that.
     */
    private WorkerJob mWorkerJob;


    /**
     * Here task can process some actions, get data results etc. NOT in main (UI) thread
     */
    public abstract void onJobRun();

    public void onJobCancel() {
    }

    public WorkerJob getWorkerJob() {
        return mWorkerJob;
    }

    public void setWorkerJob(WorkerJob workerJob) {
        mWorkerJob = workerJob;
    }
}
