package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function1;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's calling privacy (OomaCallingPrivacyWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaCallingPrivacyWrapper")
public class ShadowCallingPrivacyWrapper {
    @Implementation
    protected void getCallingPrivacyNative(Function1<? super String, ?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> success.invoke(Settings.privacyJson()));
    }

    @Implementation
    protected void setCallingPrivacyNative(String preference, Function1<? super String, ?> success,
                                           Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            Integer error = Settings.savePrivacy(preference);
            if (error == null) success.invoke(Settings.privacyJson());
            else failure.invoke(error);
        });
    }

    @Implementation
    protected void getPrivacyNumbersNative(Function1<? super String, ?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> success.invoke(Settings.privacyNumbersJson()));
    }
}
