package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's initialize, the native part of OomaKitWrapper. */
@Implements(className = "com.dortevik.oomakitwrapper.OomaKitWrapper")
public class ShadowKitWrapper {
    @Implementation
    protected void initialize(String devID, String devModel, String devName, String devManufacturer,
                              String osName, String osVersion, String osLocale, String appID,
                              String appVersion, String workingDirectory, Function0<?> logOutHandler) {
        CoreKit.initialize(workingDirectory, logOutHandler);
        CoreKit.log("initialize " + appID + " " + appVersion + " on " + osName + " " + osVersion);
    }
}
