/*
 * Mutable holder a job fills and event receivers read: success and I/O-failure flags, an error
 * code, message and cause, and a payload of the job's declared type; each field stays false, 0 or
 * null until its setter runs.
 */
package com.dortevik.android.asl.executor;

/**
 * Outcome of a job, carried by the events a job posts when it finishes.
 */
public class JobResult<T> {
    private boolean mSuccess;
    private boolean mIoError;
    private int mErrorCode;
    private String mErrorMessage;
    private String mErrorCause;
    /**
     * The job's result value, meaningful when the job reports success.
     */
    private T mPayload;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    /**
     * True when the server could not be reached.
     */
    public boolean isIoError() {
        return mIoError;
    }

    public void setIoError(boolean ioError) {
        mIoError = ioError;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorCause() {
        return mErrorCause;
    }

    public void setErrorCause(String errorCause) {
        mErrorCause = errorCause;
    }

    public T getPayload() {
        return mPayload;
    }

    public void setPayload(T payload) {
        mPayload = payload;
    }
}
