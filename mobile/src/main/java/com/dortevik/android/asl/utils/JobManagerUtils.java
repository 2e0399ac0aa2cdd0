/*
 * Builds a JobManager that uses the app's network checker and a framework scheduler bound to
 * PriorityQueueJobService. Consumer threads range from one up to the caller's maximum and stay
 * alive for the keep-alive timeout.
 */
package com.dortevik.android.asl.utils;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.Scheduler;
import com.dortevik.android.asl.executor.CustomNetworkUtilImpl;
import com.dortevik.android.asl.executor.PriorityQueueJobService;

import java.util.concurrent.ThreadFactory;

/**
 * A class to prepare JobManager.
 */
public class JobManagerUtils {

    /**
     * Allows one pending job per consumer before another consumer is started, up to
     * maxConsumerCount.
     */
    private static final int LOAD_FACTOR = 1;
    private static final int CONSUMER_KEEP_ALIVE_TIMEOUT = 120; // s.
    private static final int MIN_CONSUMER_COUNT = 1;

    public static JobManager prepareJobManager(Context context, int maxConsumerCount, ThreadFactory threadFactory) {
        Configuration.Builder configurationBuilder = new Configuration.Builder(context)
                .loadFactor(LOAD_FACTOR)
                .minConsumerCount(MIN_CONSUMER_COUNT)
                .maxConsumerCount(maxConsumerCount)
                .networkUtil(new CustomNetworkUtilImpl(context))
                .consumerKeepAlive(CONSUMER_KEEP_ALIVE_TIMEOUT);

        Scheduler service = FrameworkJobSchedulerService.
                createSchedulerFor(context, PriorityQueueJobService.class);
        configurationBuilder.scheduler(service, true);
        // A null threadFactory keeps the library's default way of creating threads.
        if(threadFactory != null) {
            configurationBuilder.threadFactory(threadFactory);
        }
        Configuration configuration = configurationBuilder.build();
        return new JobManager(configuration);
    }
}
