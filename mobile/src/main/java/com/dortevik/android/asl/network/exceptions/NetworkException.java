/*
 * Exception carrying a server error code and an optional cause text alongside the message; the
 * code stays 0 with the message-only constructor, and the cause stays null until setErrorCause is
 * called.
 */
package com.dortevik.android.asl.network.exceptions;

/**
 * A web API request that the server answered with an error.
 */
public class NetworkException extends Exception {
    private int mErrorCode;
    private String mErrorCause;

    public NetworkException(String msg) {
        super(msg);
    }

    public NetworkException(int code, String msg) {
        super(msg);
        mErrorCode = code;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorCause() {
        return mErrorCause;
    }

    public void setErrorCause(String errorCause) {
        mErrorCause = errorCause;
    }
}
