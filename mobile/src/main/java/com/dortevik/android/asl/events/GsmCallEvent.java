/*
 * Carries one GsmCallState value, fixed at construction.
 */
package com.dortevik.android.asl.events;

public class GsmCallEvent {
    private final GsmCallState mCallState;
    
    public GsmCallEvent(GsmCallState state) {
    	mCallState = state;
    }
    
    public GsmCallState getGsmCallState() {
    	return mCallState;
    }
    
    /**
     * Three states are declared, in the order ARRIVED, ACCEPTED, ENDED.
     */
    public enum GsmCallState {
    	ARRIVED, ACCEPTED, ENDED
    }
}
