/*
 * Pairs a cellular number string with the JobResult of the job that handled it.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;

public class CellularCallInvokedEvent extends NetworkResultEvent {
    private String mCellularNumber;
    
    public CellularCallInvokedEvent(String cellularNumber, JobResult status) {
        super(status);
        mCellularNumber = cellularNumber;
    }
    
    public String getCellularNumber() {
    	return mCellularNumber;
    }
}
