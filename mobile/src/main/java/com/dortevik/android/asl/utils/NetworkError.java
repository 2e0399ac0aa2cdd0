package com.dortevik.android.asl.utils;

/**
 * Kinds of connection failure reported to callers.
 */
public enum NetworkError {
    // In case if airplane mode was turned off and app was not restarted and wasn't authorized
    UNABLE_CONNECTION_ERROR,
    // If one of network components, is disabled and cannot used
    AIRPLANE_CONNECTION_ERROR,
    // In case if at the moment no any network connections - like wifi or mobile network
    NO_NETWORK_CONNECTION_ERROR
}
