/*
 * Carries an ILoginManager.LogoutType and answers two yes-or-no checks against it.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.managers.interfaces.ILoginManager;

public class LogoutEvent {
	private final ILoginManager.LogoutType mLogoutType;
	
	public LogoutEvent(ILoginManager.LogoutType logoutType) {
		mLogoutType = logoutType;
	}
	
	/**
	 * Compares enum constants by identity. A null type, or any constant other than the one tested,
	 * makes the check return false.
	 */
	public boolean isAutoLogout() {
		return mLogoutType == ILoginManager.LogoutType.AUTO;
	}
	
	public boolean isNormalLogout() {
		return mLogoutType == ILoginManager.LogoutType.NORMAL;
	}
}
