package com.dortevik.android.asl.events;

/**
 * {@link EventBus} event, that is fired when SIP registration is finished (successfully or not)
 */
public class SipRegisteredEvent {

    /**
     * Status code as passed by the sender; this class gives its values no meaning.
     */
    private final int mRegistrationStatus;


    public SipRegisteredEvent(int registrationStatus) {
        mRegistrationStatus = registrationStatus;
    }

    public int getRegistrationStatus() {
        return mRegistrationStatus;
    }
}
