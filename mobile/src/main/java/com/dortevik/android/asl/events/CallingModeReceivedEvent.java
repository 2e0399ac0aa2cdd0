/*
 * Pairs a CellularConfig and a list of direct number strings with the JobResult of the job that
 * fetched them.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.CellularConfig;

import java.util.List;

public class CallingModeReceivedEvent extends NetworkResultEvent {
    private final CellularConfig mCellCfg;
    private final List<String> mDirectNumbers;
    
    public CallingModeReceivedEvent(CellularConfig cellCfg, List<String> numbers, JobResult status) {
        super(status);
        mCellCfg = cellCfg;
        mDirectNumbers = numbers;
    }
    
    /**
     * Returns the CellularConfig that was passed as cellCfg.
     */
    public CellularConfig getDeviceModel() {
    	return mCellCfg;
    }
    
    public List<String> getDirectNumbers() {
    	return mDirectNumbers;
    }
}
