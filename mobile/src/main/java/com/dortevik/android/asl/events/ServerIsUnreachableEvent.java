/*
 * Carries an error string given at construction and returned unchanged.
 */
package com.dortevik.android.asl.events;

public class ServerIsUnreachableEvent {
	private final String mError;

	public ServerIsUnreachableEvent(String err) {
		mError = err;
	}

	public String getError() {
		return mError;
	}
}
