package com.dortevik.mobile.ui;

/**
 * The type for identification the class which can be a subscriber of event bus
 * and requires the special behavior when activity is in foreground.
 */

public interface IForegroundSubscriber {
}
