package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function1;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's profile (OomaProfileWrapper): the settings file's account. */
@Implements(className = "com.dortevik.oomakitwrapper.OomaProfileWrapper")
public class ShadowProfileWrapper {
    @Implementation
    protected void getProfileDataNative(boolean fromWeb, Function1<? super String, ?> success,
                                        Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            JSONObject profile = CoreKit.copy(CoreKit.account());
            profile.remove("number");
            profile.remove("password");
            CoreKit.put(profile, "service_level", CoreKit.serviceLevel());
            success.invoke(CoreKit.object("profile", profile).toString());
        });
    }
}
