/*
 * Pairs a CellularConfig with the JobResult of the update job. The getter returns the config as
 * stored, with no copy.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.CellularConfig;

public class CellularConfigUpdatedEvent extends NetworkResultEvent {
    private CellularConfig mCellularConfig;
    
    public CellularConfigUpdatedEvent(CellularConfig config, JobResult status) {
    	super(status);
    	mCellularConfig = config;
    }
    
    public CellularConfig getConfig() {
    	return mCellularConfig;
    }
}
