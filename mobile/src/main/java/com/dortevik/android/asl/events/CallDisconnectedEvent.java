/*
 * Carries the id string of one call, fixed at construction and returned unchanged.
 */
package com.dortevik.android.asl.events;

public class CallDisconnectedEvent {
    private final String mCallId;
    
    public CallDisconnectedEvent(String callId) {
    	mCallId = callId;
    }
    
    public String getCallId() {
    	return mCallId;
    }
}
