/*
 * Wraps one CallInfoContaiter, set at construction and handed back unchanged with no copy.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.sip.models.CallInfoContaiter;

public class ActiveSessionInProgressEvent {
	private final CallInfoContaiter mCallInfo;

	public ActiveSessionInProgressEvent(CallInfoContaiter callContainer) {
		mCallInfo = callContainer;
	}

	public CallInfoContaiter getCallInfoContainer() {
		return mCallInfo;
	}
}
