package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function1;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's contact upload (OomaUploadContactWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaUploadContactWrapper")
public class ShadowUploadContactWrapper {
    @Implementation
    protected void uploadContactNative(String uploadContact, Function1<? super String, ?> success,
                                       Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            String answer = Settings.uploadContact(uploadContact);
            if (answer != null) success.invoke(answer);
            else failure.invoke(CoreKit.BAD_REQUEST);
        });
    }

    @Implementation
    protected void uploadContactWithImageNative(int contactId, String avatar, Function1<? super String, ?> success,
                                                Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            String answer = Settings.uploadAvatar(contactId, avatar);
            if (answer != null) success.invoke(answer);
            else failure.invoke(CoreKit.BAD_REQUEST);
        });
    }
}
