package com.dortevik.android.asl.executor;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.dortevik.android.asl.managers.ServiceManager;

/**
 * Used for handling network connection change and other events like this for scheduling purposes
 */
public class PriorityQueueJobService extends FrameworkJobSchedulerService {

    /**
     * Scheduler callbacks act on the single JobManager held by ServiceManager.
     */
    @Override
    protected JobManager getJobManager() {
        return ServiceManager.getInstance().getJobManager();
    }
}
