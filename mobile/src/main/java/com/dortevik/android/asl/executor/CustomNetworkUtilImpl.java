/*
 * Network utility for the job queue that ignores real connectivity and always reports an unmetered
 * connection. Jobs that require network therefore always see it as available.
 */
package com.dortevik.android.asl.executor;

import android.content.Context;

import com.birbit.android.jobqueue.network.NetworkUtil;
import com.birbit.android.jobqueue.network.NetworkUtilImpl;

public class CustomNetworkUtilImpl extends NetworkUtilImpl implements NetworkUtil {

    public CustomNetworkUtilImpl(Context context) {
        super(context);
    }

    @Override
    public int getNetworkStatus(Context context) {
        return UNMETERED;
    }
}
