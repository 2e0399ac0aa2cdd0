package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.sip.ISipService;

/**
 * What the app hands to ServiceManager.init: builds the ongoing-call notification.
 */
public interface IAslListener extends ISipService.NotificationCreator {
}
