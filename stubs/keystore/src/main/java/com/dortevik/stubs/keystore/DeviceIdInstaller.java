package com.dortevik.stubs.keystore;

import android.provider.Settings;
import java.security.SecureRandom;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Stands in for the device's identity: Robolectric's settings have no Settings.Secure.ANDROID_ID,
 * which every device has. Before each test's application starts, the device gets one (16 hex
 * digits, as on Android 8 and later).
 */
public final class DeviceIdInstaller implements TestEnvironmentLifecyclePlugin {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, String.format("%016x", RANDOM.nextLong()));
    }
}
