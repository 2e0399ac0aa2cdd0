package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's call forwarding (OomaCallingForwardWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaCallingForwardWrapper")
public class ShadowCallingForwardWrapper {
    @Implementation
    protected void getCallingForwardNative(Function1<? super String, ?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> success.invoke(Settings.forwardingJson()));
    }

    @Implementation
    protected void setCallingForwardNative(String callForward, Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> ShadowCallingModeWrapper.done(Settings.saveForwarding(callForward), success, failure));
    }
}
