package com.dortevik.stubs.corekit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's app rating rule (OomaAppRatingWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaAppRatingWrapper")
public class ShadowAppRatingWrapper {
    @Implementation
    protected boolean isShowAppRatingPopupForCallNative(int callDuration) {
        return Settings.showRatingFor(callDuration);
    }
}
