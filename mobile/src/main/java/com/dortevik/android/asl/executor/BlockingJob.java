/*
 * Wraps a WorkerJob so that a calling thread can wait for its result. The copy shares the
 * original's params and task. Finishing or cancelling this instance counts down a one-shot latch,
 * and getResult blocks on that latch for at most 30 seconds. While waiting, the instance is
 * registered on the event bus, so a CancelBlockingJobsEvent releases the wait early. Only this
 * instance's overridden hooks release the latch, so it is the copy that must be queued.
 */
package com.dortevik.android.asl.executor;

import com.dortevik.android.asl.events.CancelBlockingJobsEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.utils.ASLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * For running a job synchronously
 *
 * @param <T> result type
 */
public class BlockingJob<T> extends WorkerJob<T> {

    /**
     * Upper bound for the wait in getResult. When it passes, the job is cancelled and
     * JobTimeoutException is thrown.
     */
    private static final long TIMEOUT_SEC = 30;

    /**
     * One count: the first finish or cancel opens it, and later count-downs have no effect.
     */
    private CountDownLatch mLatch = new CountDownLatch(1);


    public static <T> BlockingJob<T> from(WorkerJob<T> job) {
        return new BlockingJob<>(job);
    }

    private BlockingJob(WorkerJob<T> job) {
        super(job);
    }


    @Override
    protected void onJobFinish() {
        super.onJobFinish();
        // Counted down even when the superclass skipped finishing, so a waiter is released in
        // every case.
        mLatch.countDown();
    }

    @Override
    protected void onJobCancel() {
        super.onJobCancel();
        // A waiter then reads whatever payload the callable holds, which may be null after a
        // cancel.
        mLatch.countDown();
    }

    @Subscribe
    public void onCancelBlockingJobsEvent(CancelBlockingJobsEvent event) {
        ASLog.e("BlockingJob: onCancelBlockingJobsEvent");
        // Every BlockingJob registered at that moment is cancelled by this broadcast.
        onJobCancel();
    }

    public T getResult() throws JobTimeoutException {
        try {
            // Registered first so a cancel broadcast during the wait reaches this job. The finally
            // block always unregisters it.
            ServiceManager.getInstance().getEventBus().register(this);
            JobCallable<T> callable = getCallable();
            if (callable != null) {
                // If a non-null payload is already stored, it returns without waiting. A null
                // payload cannot be told apart from not-yet-finished, so that case falls through
                // to the wait.
                T res = callable.getResult().getPayload(); // result already available, no need to wait
                if (res != null) {
                    return res;
                }
            } else {
                throw new IllegalStateException(
                        "Cannot get result of a job. Callable is null."
                );
            }

            try {
                ASLog.d("Job ID before await - " + getId() + "; Group ID: " + getRunGroupId() + "; tags: " + getTags());
                // await returns false on timeout. The job is cancelled first, so a later finish is
                // skipped by the superclass's finished flag.
                if (!mLatch.await(TIMEOUT_SEC, TimeUnit.SECONDS)) {
                    onJobCancel();
                    throw new JobTimeoutException(getRunGroupId(), getTags());
                }
            } catch (InterruptedException e) {
                ASLog.d("WorkerJob.getResult() interrupted.");
                // Restores the interrupt flag for callers, then reports the interruption as a
                // timeout.
                Thread.currentThread().interrupt();
                throw new JobTimeoutException(getRunGroupId(), getTags());
            }
            ASLog.d("Job ID after await - " + getId() + "; Group ID: " + getRunGroupId() + "; tags: " + getTags());
            // Can be null if the job was cancelled rather than finished.
            return getCallable().getResult().getPayload();
        } finally {
            ServiceManager.getInstance().getEventBus().unregister(this);
        }
    }
}
