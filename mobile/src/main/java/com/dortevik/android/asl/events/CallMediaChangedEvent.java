/*
 * Carries one MediaInfo from the jcc package, fixed at construction and returned as stored.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.jcc.MediaInfo;

public class CallMediaChangedEvent {
	private final MediaInfo mMediaInfo;

	public CallMediaChangedEvent(MediaInfo mediaInfo) {
		mMediaInfo = mediaInfo;
	}

	public MediaInfo getMediaInfo() {
		return mMediaInfo;
	}
}
