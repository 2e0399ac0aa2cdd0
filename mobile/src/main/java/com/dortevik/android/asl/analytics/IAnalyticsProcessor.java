package com.dortevik.android.asl.analytics;

/**
 * A destination of the app's screen views and UI events.
 */
public interface IAnalyticsProcessor {

    void trackScreen(String screen);

    void trackEvent(Event event);

    void release();
}
