package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's blocklist (OomaBlocklistWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaBlocklistWrapper")
public class ShadowBlocklistWrapper {
    @Implementation
    protected void addContactToBlocklistNative(String contactNumber, String contactName, String category,
                                               String comments, String createdAt, Function0<?> success,
                                               Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> ShadowCallingModeWrapper.done(
                Settings.block(contactNumber, contactName, category, comments, createdAt), success, failure));
    }

    @Implementation
    protected void deleteBlocklistContactNative(String contactNumber, Function0<?> success,
                                                Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> ShadowCallingModeWrapper.done(Settings.unblock(contactNumber), success, failure));
    }

    @Implementation
    protected void getBlocklistNative(Function1<? super String, ?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> success.invoke(Settings.blocklistJson()));
    }

    @Implementation
    protected void saveBlocklistPreferencesNative(String preference, Function1<? super String, ?> success,
                                                  Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            Integer error = Settings.saveBlocklistSettings(preference);
            if (error == null) success.invoke(preference);
            else failure.invoke(error);
        });
    }
}
