package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's calling direction (OomaCallingModeWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaCallingModeWrapper")
public class ShadowCallingModeWrapper {
    // Onboarding is done once the calling terms were accepted.
    @Implementation
    protected boolean isOnboardingCompleted() {
        return Settings.termsAccepted();
    }

    @Implementation
    protected void getCallingDirectionNative(boolean fromWeb, Function2<? super Boolean, ? super Boolean, ?> success,
                                             Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> success.invoke(Settings.inboundCalling(), Settings.outboundCalling()));
    }

    @Implementation
    protected void setCallingModeNative(boolean inbound, boolean outbound, boolean tacAccepted, Function0<?> success,
                                        Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> done(Settings.setCallingDirection(inbound, outbound, tacAccepted), success, failure));
    }

    @Implementation
    protected void updatePremierTrialNative(String option, Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> done(Settings.premierTrial(option), success, failure));
    }

    static void done(Integer error, Function0<?> success, Function1<? super Integer, ?> failure) {
        if (error == null) success.invoke();
        else failure.invoke(error);
    }
}
