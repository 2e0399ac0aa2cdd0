/*
 * Declares two no-argument callbacks that are handed to each call-log page.
 */
package com.dortevik.mobile.ui.calllog;

public interface RecentListener {

	void onRecentScrollToBottom();
	
	void onRecentRefresh();

}
