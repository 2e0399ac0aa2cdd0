package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's cellular calling mode and its verification (OomaCallingModeSettingWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaCallingModeSettingWrapper")
public class ShadowCallingModeSettingWrapper {
    @Implementation
    protected void getCallingModeNative(boolean fromWeb, Function3<? super Boolean, ? super String, ? super Boolean, ?> success,
                                        Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> report(success));
    }

    @Implementation
    protected void setCallingModeNative(boolean requireKeyPress, boolean cellularMode, String cellularNum,
                                        Function3<? super Boolean, ? super String, ? super Boolean, ?> success,
                                        Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            Integer error = Settings.setCallingModeSetting(requireKeyPress, cellularMode, cellularNum);
            if (error == null) report(success);
            else failure.invoke(error);
        });
    }

    @Implementation
    protected void getVerificationCodeNative(String cellularNumber, boolean bySMS, Function1<? super String, ?> success,
                                             Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            String code = Settings.verificationCode(cellularNumber);
            if (code == null) {
                failure.invoke(CoreKit.BAD_REQUEST);
            } else {
                CoreKit.log("verification code sent to " + cellularNumber + (bySMS ? " by SMS" : " by call"));
                success.invoke(code);
            }
        });
    }

    @Implementation
    protected void getCellularBridgeNumberNative(String cellularNumber, String destNumber, Function1<? super String, ?> success,
                                                 Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            String access = Settings.bridgeNumber(cellularNumber, destNumber);
            if (access == null) failure.invoke(CoreKit.BAD_REQUEST);
            else success.invoke(access);
        });
    }

    private static void report(Function3<? super Boolean, ? super String, ? super Boolean, ?> success) {
        Object[] mode = Settings.callingModeSetting();
        success.invoke((Boolean) mode[0], (String) mode[1], (Boolean) mode[2]);
    }
}
