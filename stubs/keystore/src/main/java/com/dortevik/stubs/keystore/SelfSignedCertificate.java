package com.dortevik.stubs.keystore;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Date;
import javax.security.auth.x500.X500Principal;

/**
 * The certificate the Android keystore keeps beside a generated pair: it carries the public key,
 * subject, serial number and validity of the generation spec. It is not signed or encoded.
 */
final class SelfSignedCertificate extends Certificate {
    private final PublicKey publicKey;
    private final X500Principal subject;
    private final BigInteger serial;
    private final Date notBefore;
    private final Date notAfter;

    SelfSignedCertificate(PublicKey publicKey, X500Principal subject, BigInteger serial, Date notBefore, Date notAfter) {
        super("self-signed");
        this.publicKey = publicKey;
        this.subject = subject;
        this.serial = serial;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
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
        return "Certificate[subject=" + subject + ", serial=" + serial + ", valid " + notBefore + " to " + notAfter + "]";
    }
}
