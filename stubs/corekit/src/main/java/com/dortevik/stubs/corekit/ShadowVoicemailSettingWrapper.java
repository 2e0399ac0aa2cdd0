package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's voicemail settings (OomaVoicemailSettingWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaVoicemailSettingWrapper")
public class ShadowVoicemailSettingWrapper {
    @Implementation
    protected void getVoicemailSettingNative(Function3<? super Boolean, ? super Integer, ? super Integer, ?> success,
                                             Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            Object[] setting = Settings.voicemailSetting();
            success.invoke((Boolean) setting[0], (Integer) setting[1], (Integer) setting[2]);
        });
    }

    @Implementation
    protected void updateVoicemailSettingNative(boolean monitoringEnabled, int pickupTime, int minimumDuration,
                                                Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> ShadowCallingModeWrapper.done(
                Settings.setVoicemailSetting(monitoringEnabled, pickupTime, minimumDuration), success, failure));
    }
}
