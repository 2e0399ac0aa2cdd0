package com.dortevik.android.asl.events;

import com.dortevik.android.asl.utils.NetworkError;

/**
 * {@link EventBus} event, that is fired when a web request fails with a connection error
 */
public class WebRequestConnErrEvent {

    /**
     * Stored as given; this event carries no request details beyond the NetworkError.
     */
    private final NetworkError mNetworkError;


    public WebRequestConnErrEvent(NetworkError networkError) {
        mNetworkError = networkError;
    }

    public NetworkError getNetworkError() {
        return mNetworkError;
    }
}
