package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's call history (OomaCallHistoryWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaCallHistoryWrapper")
public class ShadowCallHistoryWrapper {
    @Implementation
    protected void getCallHistoryNative(boolean more, Function2<? super Integer, ? super String, ?> success,
                                        Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            Object[] page = CallLogs.page(more);
            success.invoke((Integer) page[0], (String) page[1]);
        });
    }

    @Implementation
    protected void getCallHistoryOfPhoneNumbersNative(String[] phoneNumbers,
                                                      Function2<? super Integer, ? super String, ?> success,
                                                      Function2<? super Integer, ? super Integer, ?> failure) {
        if (!CoreKit.authorized) failure.invoke(0, CoreKit.NO_SESSION);
        else success.invoke(CallLogs.MAX_PERIOD, CallLogs.ofNumbers(phoneNumbers));
    }
}
