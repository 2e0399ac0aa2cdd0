/*
 * Holds the immutable outcome of a request: a required state and an optional error message, which
 * the one-argument constructor leaves null.
 */
package com.dortevik.mobile.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The result of a request
 */
public class RequestResult {

    @NonNull
    private final RequestState mState;
    @Nullable
    private final String mErrorMessage;

    public RequestResult(@NonNull RequestState state) {
        this(state, null);
    }

    public RequestResult(@NonNull RequestState state, @Nullable String errorMessage) {
        mState = state;
        mErrorMessage = errorMessage;
    }

    public RequestState getState() {
        return mState;
    }

    @Nullable
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Outcome kinds a request can end in; the constructors accept a message with any of them.
     */
    public enum RequestState {
        SUCCESS, RESET, FAILED, DISABLED, NO_CONNECTION, DEVICE_NOT_ADDED, MAINTENANCE
    }
}
