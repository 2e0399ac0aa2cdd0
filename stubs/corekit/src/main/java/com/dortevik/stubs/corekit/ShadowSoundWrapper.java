package com.dortevik.stubs.corekit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's sound settings (OomaSoundWrapper): "" means the default sound. */
@Implements(className = "com.dortevik.oomakitwrapper.OomaSoundWrapper")
public class ShadowSoundWrapper {
    @Implementation
    protected String getCallRingtone() {
        return CoreKit.value("call_ringtone", "");
    }

    @Implementation
    protected void setCallRingtone(String value) {
        CoreKit.setValue("call_ringtone", value);
    }

    @Implementation
    protected String getNotificationRingtone() {
        return CoreKit.value("notification_ringtone", "");
    }

    @Implementation
    protected void setNotificationRingtone(String value) {
        CoreKit.setValue("notification_ringtone", value);
    }

    @Implementation
    protected boolean getHapticsSetting() {
        return CoreKit.value("haptics", true);
    }

    @Implementation
    protected void setHapticsSetting(boolean value) {
        CoreKit.setValue("haptics", value);
    }
}
