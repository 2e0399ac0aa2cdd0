package com.dortevik.stubs.keystore;

import android.security.KeyPairGeneratorSpec;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Stands in for the Android keystore's RSA key pair generator: it takes the alias and size from a
 * KeyPairGeneratorSpec, makes the pair with the platform's RSA generator and stores it, with a
 * certificate of its public key, under that alias.
 */
public final class RsaKeyPairGenerator extends KeyPairGeneratorSpi {
    private String alias;
    private int keySize = 2048;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalArgumentException("the Android keystore needs a KeyPairGeneratorSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (params instanceof KeyPairGeneratorSpec) {
            KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) keySize = spec.getKeySize();
        } else {
            throw new InvalidAlgorithmParameterException("Unsupported params class: " + params);
        }
    }

    @Override
    public KeyPair generateKeyPair() {
        if (alias == null) throw new IllegalStateException("not initialized");
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize);
            KeyPair pair = generator.generateKeyPair();
            Certificate certificate = new SelfSignedCertificate(pair.getPublic());
            InMemoryKeyStore.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {certificate}));
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
