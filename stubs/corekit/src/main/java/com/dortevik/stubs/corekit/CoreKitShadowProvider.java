package com.dortevik.stubs.corekit;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Stands in for loading the native library corekit: binds the stand-in to the external functions
 * of com.dortevik.oomakitwrapper under Robolectric (that package is instrumented, so its
 * System.loadLibrary calls do nothing) and forgets the stand-in's state after each test.
 */
public class CoreKitShadowProvider implements ShadowProvider {
    private static final String KIT = "com.dortevik.oomakitwrapper.";

    @Override
    public void reset(ClassTracker classTracker) {
        CoreKit.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"com.dortevik.oomakitwrapper"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        List<Map.Entry<String, String>> shadows = new ArrayList<>();
        add(shadows, "OomaKitWrapper", ShadowKitWrapper.class);
        add(shadows, "OomaConfigWrapper", ShadowConfigWrapper.class);
        add(shadows, "OomaLoginWrapper", ShadowLoginWrapper.class);
        add(shadows, "OomaCallingModeWrapper", ShadowCallingModeWrapper.class);
        add(shadows, "OomaCallHistoryWrapper", ShadowCallHistoryWrapper.class);
        add(shadows, "OomaBlocklistWrapper", ShadowBlocklistWrapper.class);
        add(shadows, "OomaVoicemailWrapper", ShadowVoicemailWrapper.class);
        add(shadows, "OomaVoicemailSettingWrapper", ShadowVoicemailSettingWrapper.class);
        add(shadows, "OomaCallingModeSettingWrapper", ShadowCallingModeSettingWrapper.class);
        add(shadows, "OomaCallingPrivacyWrapper", ShadowCallingPrivacyWrapper.class);
        add(shadows, "OomaCallingForwardWrapper", ShadowCallingForwardWrapper.class);
        add(shadows, "OomaUploadContactWrapper", ShadowUploadContactWrapper.class);
        add(shadows, "OomaProfileWrapper", ShadowProfileWrapper.class);
        add(shadows, "OomaCSLLogsWrapper", ShadowCSLLogsWrapper.class);
        add(shadows, "OomaQuietHoursWrapper", ShadowQuietHoursWrapper.class);
        add(shadows, "OomaSoundWrapper", ShadowSoundWrapper.class);
        add(shadows, "OomaAppRatingWrapper", ShadowAppRatingWrapper.class);
        add(shadows, "pushes.PushInteractorImpl", ShadowPushInteractor.class);
        add(shadows, "sipkit.OomaNativeSipKit", ShadowNativeSipKit.class);
        return shadows;
    }

    private static void add(List<Map.Entry<String, String>> shadows, String kitClass, Class<?> shadow) {
        shadows.add(new SimpleEntry<>(KIT + kitClass, shadow.getName()));
    }
}
