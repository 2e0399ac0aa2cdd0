package com.dortevik.android.asl.events;

/**
 * {@link EventBus} event, that is fired when Transfer Call Request is processed
 */
public class TransferCallEvent {

    /**
     * Only success or failure is carried; no failure reason is attached.
     */
    private final boolean mIsSuccess;


    public TransferCallEvent(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
