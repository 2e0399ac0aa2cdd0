package com.dortevik.stubs.jcc;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Binds the stand-ins for the OLD app's native libraries (cl-lib, pjsip-shared, cc-lib) under
 * Robolectric: instruments the wrapper packages (so System.loadLibrary in SharedLibraryLoader is a
 * no-op and the libraries report LOADED), shadows their native methods and clears the libraries'
 * state after each test.
 */
public class JccShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ClientLoggerLib.reset();
        CallManagerLib.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[]{"com.dortevik.jcc", "com.dortevik.android.jcc"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
                new AbstractMap.SimpleImmutableEntry<>("com.dortevik.jcc.JniCLWrapper", ShadowJniCLWrapper.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("com.dortevik.android.jcc.CallManagerWrapper", ShadowCallManagerWrapper.class.getName()));
    }
}
