package com.dortevik.stubs.keystore;

import java.security.Security;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Installs the AndroidKeyStore stand-in before each test's application starts, with no keys. The
 * provider is put back each time because each sandbox has its own android.* classes.
 */
public final class KeyStoreInstaller implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        InMemoryKeyStore.ENTRIES.clear();
        InMemoryKeyStore.CREATED.clear();
        Security.removeProvider(AndroidKeyStoreProvider.NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }
}
