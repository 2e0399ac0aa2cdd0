/*
 * Bundles a list of CallLogItemModel entries with a day-range string, a max-period flag, the
 * CallLogType and the JobResult of the job that produced them.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.CallLogItemModel;

import java.util.ArrayList;

public class CallLogsGetMobileEvent extends NetworkResultEvent {
	private final ArrayList<CallLogItemModel> mCallLogs;
	private final String mDays;
	private final boolean mIsMaxPeriodReached;
	private final ICallLogsManager.CallLogType mCallLogType;
	
	public CallLogsGetMobileEvent(ArrayList<CallLogItemModel> list, String days, boolean isMaxPeriodReached, ICallLogsManager.CallLogType type,
			JobResult status) {
		super(status);
		mCallLogs = list;
		mDays = days;
		mIsMaxPeriodReached = isMaxPeriodReached;
		mCallLogType = type;
	}
	
	/**
	 * Builds a fresh ArrayList typed as CallItemModel that holds the same elements. Adding or
	 * removing items therefore leaves the stored list alone, but the items themselves are shared.
	 * This compiles only because CallLogItemModel is a subtype of CallItemModel. A null stored
	 * list makes the ArrayList constructor throw NullPointerException.
	 */
	public ArrayList<CallItemModel> getCallLogsList() {
	    return new ArrayList<CallItemModel>(mCallLogs);
	}
	
	public String getDays() {
		return mDays;
	}
	
	public boolean getIsMaxPeriodReached() {
		return mIsMaxPeriodReached;
	}
	
	public ICallLogsManager.CallLogType getCallLogType() {
		return mCallLogType;
	}
}
