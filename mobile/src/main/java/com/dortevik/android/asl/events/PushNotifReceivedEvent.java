/*
 * Carries one push model, typed as BasePushMessageModel and fixed at construction.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.webapi.BasePushMessageModel;

public class PushNotifReceivedEvent {
    private final BasePushMessageModel mModel;
    
    public PushNotifReceivedEvent(BasePushMessageModel pushModel) {
        mModel = pushModel;
    }
    
    /**
     * Returns the stored reference unchanged, with no copy or cast.
     */
    public BasePushMessageModel getModel() {
    	return mModel;
    }
}
