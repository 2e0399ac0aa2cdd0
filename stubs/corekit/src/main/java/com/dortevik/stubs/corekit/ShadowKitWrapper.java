package com.dortevik.stubs.corekit;

import java.util.HashMap;
import java.util.Map;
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
        Map<String, String> device = new HashMap<>();
        device.put("devID", devID);
        device.put("devModel", devModel);
        device.put("devName", devName);
        device.put("devManufacturer", devManufacturer);
        device.put("osName", osName);
        device.put("osVersion", osVersion);
        device.put("osLocale", osLocale);
        device.put("appID", appID);
        device.put("appVersion", appVersion);
        CoreKit.initialize(workingDirectory, logOutHandler, device);
        CoreKit.log("initialize " + appID + " " + appVersion + " on " + osName + " " + osVersion);
    }
}
