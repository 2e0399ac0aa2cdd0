/*
 * Carries a cellular number and whether a SIM is available, both set at construction.
 */
package com.dortevik.android.asl.events;

public class CellularCallEvent {
    /**
     * Neither field is final, but no method here changes them.
     */
    private String mCellularNumber;
    private boolean mIsSimAvailable;
    
    public CellularCallEvent(String cellularNumber, boolean isSimAvailable) {
    	mCellularNumber = cellularNumber;
    	mIsSimAvailable = isSimAvailable;
    }
    
    public String getCellularNumber() {
    	return mCellularNumber;
    }
    
    public boolean isSimAvailable() {
    	return mIsSimAvailable;
    }
}
