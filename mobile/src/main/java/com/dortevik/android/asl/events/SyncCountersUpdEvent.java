package com.dortevik.android.asl.events;

/**
 * {@link EventBus} event, that is fired when missed calls and unread voicemails became available
 */
public class SyncCountersUpdEvent {

    private final int mUnreadVoicemailsCount;
    private final int mMissedCallsCount;


    /**
     * Both counters are stored as given, with no range check, so zero or negative values reach
     * subscribers unchanged.
     */
    public SyncCountersUpdEvent(int unreadVoicemailsCount, int missedCallsCount) {
        mUnreadVoicemailsCount = unreadVoicemailsCount;
        mMissedCallsCount = missedCallsCount;
    }

    public int getUnreadVoicemailsCount() {
        return mUnreadVoicemailsCount;
    }

    public int getMissedCallsCount() {
        return mMissedCallsCount;
    }
}
