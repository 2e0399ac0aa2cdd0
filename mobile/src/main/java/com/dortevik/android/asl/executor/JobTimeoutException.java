/*
 * Checked exception recording the group id and tag set of a job whose wait timed out or was
 * interrupted, so a caller can tell which job it was.
 */
package com.dortevik.android.asl.executor;

import java.util.Set;

public class JobTimeoutException extends Exception {

    private String jobGroup;
    private Set<String> jobTags;


    public JobTimeoutException(String jobGroup, Set<String> jobTags) {
        super("Job reached timeout!");
        this.jobGroup = jobGroup;
        this.jobTags = jobTags;
    }


    public String getJobGroup() {
        return jobGroup;
    }

    public Set<String> getJobTags() {
        return jobTags;
    }
}
