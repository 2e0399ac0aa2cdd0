/*
 * Wraps one CallInfoContaiter. It has the same shape as ActiveSessionInProgressEvent, so only the
 * type tells the two apart.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.sip.models.CallInfoContaiter;

public class CallStateChangedEvent {
	private final CallInfoContaiter mCallInfo;
	
	public CallStateChangedEvent(CallInfoContaiter callContainer) {
		mCallInfo = callContainer;
	}
	
	public CallInfoContaiter getCallInfoContainer() {
		return mCallInfo;
	}
}
