/*
 * Carries one success flag, set at construction.
 */
package com.dortevik.android.asl.events;

public class CSLLogsUploadedEvent {
    /**
     * Has no access modifier, so other classes in this package can read it directly.
     */
    final boolean mIsSuccess;

    public CSLLogsUploadedEvent(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

	public boolean isSuccess() {
		return mIsSuccess;
	}
}
