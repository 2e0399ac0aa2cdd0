package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.dortevik.android.asl.executor.BlockingJob;
import com.dortevik.android.asl.executor.JobTimeoutException;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.IManager;
import com.dortevik.android.asl.utils.ASLog;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * mJobManager must be set through putJobManagerInstance before any performJob or cancelJob call.
 */
public abstract class AbsManager implements IManager {
    protected final Context mContext;

    private EventBus mEventBus;

    protected JobManager mJobManager;

    public AbsManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Passed context should not be null!");
        }

        mContext = context;
        // The event bus is taken at construction, so ServiceManager must provide it before any
        // manager is built.
        mEventBus = ServiceManager.getInstance().getEventBus();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCleared() {
        // Do nothing.
    }

    /**
     * Executes this job immediately.
     *
     * @param job - job to execute
     */
    protected void performJob(Job job) {
        // Queues the job and returns without waiting for it to run.
        mJobManager.addJobInBackground(job);
    }

    /**
     * Executes this job immediately if the parent has not been cancelled.
     *
     * @param job       child
     * @param parentJob parent
     */
    protected void performJob(Job job, WorkerJob parentJob) {
        // A null parent counts as not cancelled.
        if (isCancelled(parentJob)) {
            ASLog.e("performJob: parentJob is cancelled, return. Parent job: " + parentJob.getId()
                    + "; Group ID: " + parentJob.getRunGroupId() + "; tags: " + parentJob.getTags());
            return;
        }
        performJob(job);
    }

    /**
     * Executes this job immediately if the parent has not been cancelled and waits until the job finish.
     *
     * @param job       child
     * @param parentJob parent
     * @return job result
     */
    <T> T performBlockingJob(WorkerJob<T> job, WorkerJob parentJob) {
        if (isCancelled(parentJob)) {
            ASLog.e("performBlockingJob: parentJob is cancelled, return. Parent job: " + parentJob.getId()
                    + "; Group ID: " + parentJob.getRunGroupId() + "; tags: " + parentJob.getTags());
            // Null is also returned on timeout or as a job's own result, so callers cannot tell
            // these cases apart.
            return null;
        }

        BlockingJob blockingJob = BlockingJob.from(job);
        performJob(blockingJob);
        T result = null;

        try {
            // Waits on this thread until the wrapped job delivers a result or the timeout fires.
            result = (T) blockingJob.getResult();
        } catch (JobTimeoutException e) {
            String errorMessage = "Blocking job reached timeout. Group: " + e.getJobGroup() + ", tags: " + e.getJobTags();
            ASLog.e(errorMessage);
            ((LoggerManager)ServiceManager.getInstance().getManager("logger")).
                    logCSLEventRuntimeWarning(errorMessage);
        }

        return result;
    }

    private boolean isCancelled(WorkerJob parentJob) {
        return parentJob != null && parentJob.isCancelled();
    }

    /**
     * Executes this job immediately with replacement for same jobs.
     *
     * @param job - job to execute. Should contain at least single tag.
     * @throws IllegalArgumentException - if passed job does not contain any tag.
     */
    protected void performJobWithReplacement(Job job) {
        Set<String> tags = job.getTags();
        if (tags == null || tags.isEmpty()) {
            throw new IllegalArgumentException("The passed job is not configured correctly."
                    + " It should contain a tag.");
        }

        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                throw new IllegalArgumentException("Cannot cancel a job."
                        + " Tag should not be empty.");
            }

            // Web API tags are never cancelled, so jobs carrying them keep running next to the new
            // job.
            if (isJobCancelable(tag)) {
                // Cancellation runs in the background, so replaced jobs may still be running when
                // the new job is queued.
                cancelJob(null, tag);
            }
        }

        performJob(job);
    }

    /**
     * Check if the job can be cancelable while performing a new job with replacement.
     *
     * @param tag job tag
     * @return True, if the job can be cancelable
     */
    protected boolean isJobCancelable(String tag) {
        return !WorkerJob.TAG_WEB_API.equals(tag) && !WorkerJob.TAG_WEB_API_HIGH_PRIORITY.equals(tag);
    }

    public void putJobManagerInstance(JobManager jobManager) {
        mJobManager = jobManager;
    }

    protected EventBus getEventBus() {
        return mEventBus;
    }

    protected boolean releaseInstance() {
        return release();
    }

    /**
     * Cancels in background all jobs that have the given tag.
     *
     * @param callback Callback to be called when the cancel operation is finished
     * @param tags     Tag of the jobs to cancel
     */
    protected void cancelJob(CancelResult.AsyncCancelCallback callback, String tags) {
        // TagConstraint.ALL with a single tag cancels every job carrying that tag.
        mJobManager.cancelJobsInBackground(callback, TagConstraint.ALL, tags);
    }

    /**
     * Frees all previously captured resources associated with the manager.
     *
     * @return True, if this release operation was successful, False otherwise.
     */
    boolean release() {
        // Default has nothing to free. Subclasses override to drop cached state.
        return true;
    }
}
