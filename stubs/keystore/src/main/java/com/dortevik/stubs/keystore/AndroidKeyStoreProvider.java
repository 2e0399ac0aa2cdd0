package com.dortevik.stubs.keystore;

import java.security.Provider;

/**
 * Stands in for the platform's "AndroidKeyStore" security provider, which Robolectric does not
 * have: a key store held in memory and an RSA key pair generator that stores its pairs in it.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the Android keystore");
        put("KeyStore." + NAME, InMemoryKeyStore.class.getName());
        put("KeyPairGenerator.RSA", RsaKeyPairGenerator.class.getName());
    }
}
