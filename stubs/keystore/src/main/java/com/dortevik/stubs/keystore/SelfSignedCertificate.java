package com.dortevik.stubs.keystore;

import java.security.PublicKey;
import java.security.cert.Certificate;

/**
 * The certificate the Android keystore keeps beside a generated pair: it carries the public key.
 * It is not signed or encoded.
 */
final class SelfSignedCertificate extends Certificate {
    private final PublicKey publicKey;

    SelfSignedCertificate(PublicKey publicKey) {
        super("self-signed");
        this.publicKey = publicKey;
    }

    @Override
    public byte[] getEncoded() {
        return publicKey.getEncoded();
    }

    @Override
    public void verify(PublicKey key) {
        if (!key.equals(publicKey)) throw new IllegalArgumentException("not the key of this certificate");
    }

    @Override
    public void verify(PublicKey key, String sigProvider) {
        verify(key);
    }

    @Override
    public PublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    public String toString() {
        return "Certificate[" + publicKey + "]";
    }
}
