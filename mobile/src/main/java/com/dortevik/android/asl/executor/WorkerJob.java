/*
 * Job-queue job that runs a task given either as a JobRunnable, with no result, or a JobCallable,
 * with a typed result. On run it calls the task's run step and then its finish step, storing a
 * callable's return value as the result payload. A cancel without an error calls the task's cancel
 * step, while a cancel carrying an error is routed to the finish step. A volatile flag makes
 * finish and cancel one-shot and mutually exclusive. Jobs are built through the nested Builder,
 * which fills JobParams and links the task back to its job.
 */
package com.dortevik.android.asl.executor;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.RetryConstraint;
import com.dortevik.android.asl.utils.ASLog;

import java.util.Timer;
import java.util.TimerTask;

public class WorkerJob<T> extends Job {

    public static final String TAG_WEB_API = WorkerJob.class.getCanonicalName()
            + ".TAG_WEB_API";
    /**
     * The high-priority tag is the plain tag plus a suffix, so the two strings never compare
     * equal.
     */
    public static final String TAG_WEB_API_HIGH_PRIORITY = TAG_WEB_API + "_HIGH_PRIORITY";

    private final JobParams mParams;

    /**
     * The private constructors set one of these two fields. runTask, finishTask and cancelTask
     * check the runnable first and throw if both are null.
     */
    private JobRunnable mRunnable;
    private JobCallable<T> mCallable;

    /**
     * Set by the first of finish or cancel. It is volatile because cancel can come from a Timer
     * thread while the job runs on a queue thread.
     */
    private volatile boolean mIsFinished;

    private long mAddedTime;
    private long mStartTime;
    private long mEndTime;

    private WorkerJob(JobParams params, JobRunnable runnable) {
        super(params);
        mParams = params;
        mRunnable = runnable;
    }

    private WorkerJob(JobParams params, JobCallable<T> callable) {
        super(params);
        mParams = params;
        mCallable = callable;
    }

    /**
     * Shares the source's params and task objects. The task's back-reference still points at the
     * source job.
     */
    protected WorkerJob(WorkerJob<T> copyFrom) {
        super(copyFrom.mParams);
        mParams = copyFrom.mParams;
        mCallable = copyFrom.mCallable;
        mRunnable = copyFrom.mRunnable;
    }

    @Override
    public void onAdded() {
        mAddedTime = System.currentTimeMillis();
        ASLog.d("Job ID onAdded: " + getId() + "; Group ID: " + getRunGroupId() + "; tags: " + getTags());
        long timeoutInMs = mParams.getTimeoutInMs();
        // A timeout of 0 means none. Otherwise a Timer fires once after the given delay and
        // cancels the job, whether or not it has started.
        if (timeoutInMs != JobParams.DEFAULT_TIMEOUT) {
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // onCancel ignores the reason code; only the null throwable matters, which
                    // selects the plain-cancel path.
                    WorkerJob.this.onCancel(7, null);
                }
            };
            timer.schedule(timerTask, timeoutInMs);

        }
    }

    @Override
    public void onRun() throws Throwable {
        mStartTime = System.currentTimeMillis();
        ASLog.d("Job ID onRun start - " + getId() + "; Group ID: " + getRunGroupId() + "; tags: " + getTags());
        // Run and finish happen back to back on the same thread. An exception from the run step
        // skips the finish step here.
        onJobRun();
        onJobFinish();
        ASLog.d("Job ID onRun end - " + getId() + "; Group ID: " + getRunGroupId() + "; tags: " + getTags());
        mEndTime = System.currentTimeMillis();
        // Lifetime counts from onAdded, so it includes time spent in the queue; execution time
        // counts only from onRun.
        ASLog.i("Job ID Lifetime " + (mEndTime - mAddedTime) + "; " + getId() + "; Group ID: " + getRunGroupId() + "; tags: " + getTags());
        ASLog.i("Job ID Execution time " + (mEndTime - mStartTime) + "; " + getId() + "; Group ID: " + getRunGroupId() + "; tags: " + getTags());
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // A null throwable means a plain cancel, including the timer's. A non-null one means the
        // run failed, which is handled as a finish.
        if (throwable == null) {
            onJobCancel();
        } else {
            onJobFailed();
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable cancels the job instead of retrying it.
        return RetryConstraint.CANCEL;
    }

    JobCallable<T> getCallable() {
        return mCallable;
    }

    JobRunnable getRunnable() {
        return mRunnable;
    }

    protected void onJobRun() {
        runTask();
    }

    protected void onJobFinish() {
        // Runs the finish step at most once, and not after the queue marked the job cancelled. A
        // job already cancelled through onJobCancel is skipped via the flag.
        if (!mIsFinished && !isCancelled()) {
            mIsFinished = true;
            finishTask();
        }
    }

    /**
     * A failed run still goes through the normal finish step, so the task can still produce a
     * result, subject to the same guards.
     */
    private void onJobFailed() {
        ASLog.d("JobManager: onJobFailed(). Calling regular onJobFinish()... job id: " + getId()
                + "; groupId: " + getRunGroupId());
        onJobFinish();
    }

    protected void onJobCancel() {
        // Once finished or cancelled, further cancels do nothing, so the task's cancel step runs
        // at most once and never after its finish step.
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;
        ASLog.d("JobManager: onJobCancel() job id: " + getId() + "; groupId: " + getRunGroupId());
        cancelTask();
    }

    private void runTask() {
        if (mRunnable != null) {
            mRunnable.onJobRun();
        } else if (mCallable != null) {
            mCallable.onJobRun();
        } else {
            throw new IllegalStateException("Noting to execute here");
        }
    }

    private void finishTask() {
        if (mRunnable != null) {
            mRunnable.onJobFinish();
        } else if (mCallable != null) {
            // This return value becomes the payload that BlockingJob.getResult reads.
            T res = mCallable.onJobFinish();
            mCallable.mResult.setPayload(res);
        } else {
            throw new IllegalStateException("Noting to finish here.");
        }
    }

    private void cancelTask() {
        if (mRunnable != null) {
            mRunnable.onJobCancel();
        } else if (mCallable != null) {
            mCallable.onJobCancel();
        } else {
            throw new IllegalStateException("Nothing to cancel here");
        }
    }

    public static class Builder {

        /**
         * Jobs sharing a group id run one at a time in the job queue.
         */
        private static final String WEB_API_JOB_GROUP_ID = "web_api_group";
        private static final String PUSH_JOB_GROUP_ID = "push_group";

        public static final int DEFAULT_PRIORITY = 0;
        public static final int HIGH_PRIORITY = 1;

        private JobParams mParams;
        private JobRunnable mRunnable;


        public static Builder networkBuilder() {
            return new Builder().requireNetwork();
        }

        public static Builder networkBuilder(int priority) {
            return new Builder(priority).requireNetwork();
        }

        /**
         * Needs network, uses the web API group and carries the plain web API tag, at default
         * priority.
         */
        public static Builder webApiBuilder() {
            return networkBuilder()
                    .groupId(WEB_API_JOB_GROUP_ID)
                    .tags(TAG_WEB_API);
        }

        /**
         * Differs from webApiBuilder only by its tag; the priority stays at the default.
         */
        public static Builder webApiHighPriorityBuilder() {
            return networkBuilder()
                    .groupId(WEB_API_JOB_GROUP_ID)
                    .tags(TAG_WEB_API_HIGH_PRIORITY);
        }

        /**
         * Needs network and uses its own group, with no tag.
         */
        public static Builder pushBuilder() {
            return networkBuilder()
                    .groupId(PUSH_JOB_GROUP_ID);
        }

        public Builder() {
            mParams = new JobParams(DEFAULT_PRIORITY);
        }

        public Builder(int priority) {
            mParams = new JobParams(priority);
        }

        public Builder tags(String... tags) {
            mParams.addTags(tags);
            return this;
        }

        public Builder groupId(String groupId) {
            mParams.setGroupId(groupId);
            return this;
        }

        /**
         * A value of 0 disables the timeout, as checked in onAdded.
         */
        public Builder timeoutInMs(long timeoutInMs) {
            mParams.setTimeoutInMs(timeoutInMs);
            return this;
        }

        public Builder requireNetwork() {
            mParams.requireNetwork();
            return this;
        }

        public Builder singleInstanceBy(String singleId) {
            mParams.singleInstanceBy(singleId);
            return this;
        }

        public Builder runnable(JobRunnable jobRunnable) {
            mRunnable = jobRunnable;
            return this;
        }

        /**
         * Builds with the runnable set earlier and gives that task a back-reference to the new
         * job.
         */
        public WorkerJob build() {
            WorkerJob res = new WorkerJob(mParams, mRunnable);
            mRunnable.setWorkerJob(res);
            return res;
        }

        /**
         * For result-producing tasks; any runnable set on this builder is ignored.
         */
        public <T> WorkerJob<T> build(JobCallable<T> jobCallable) {
            WorkerJob<T> res = new WorkerJob<>(mParams, jobCallable);
            jobCallable.setWorkerJob(res);
            return res;
        }
    }
}
