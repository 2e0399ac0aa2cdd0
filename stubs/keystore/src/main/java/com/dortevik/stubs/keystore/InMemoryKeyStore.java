/*
 * Keeps each alias's entry, and the time it was stored, in two synchronized static maps that put
 * and engineDeleteEntry keep in step. Reads check the entry's type, so asking a certificate entry
 * for a key gives null.
 */
package com.dortevik.stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.SecretKey;

/**
 * Stands in for the Android keystore's key store: entries live in a static map of this sandbox
 * (cleared at each install) and need no password, as on a device.
 */
public final class InMemoryKeyStore extends KeyStoreSpi {
    static final Map<String, KeyStore.Entry> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<String, Date> CREATED = Collections.synchronizedMap(new LinkedHashMap<>());

    static void put(String alias, KeyStore.Entry entry) {
        ENTRIES.put(alias, entry);
        CREATED.put(alias, new Date());
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        KeyStore.Entry entry = ENTRIES.get(alias);
        if (entry instanceof KeyStore.PrivateKeyEntry) return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        if (entry instanceof KeyStore.SecretKeyEntry) return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        KeyStore.Entry entry = ENTRIES.get(alias);
        return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        KeyStore.Entry entry = ENTRIES.get(alias);
        if (entry instanceof KeyStore.PrivateKeyEntry) return ((KeyStore.PrivateKeyEntry) entry).getCertificate();
        if (entry instanceof KeyStore.TrustedCertificateEntry) return ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate();
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return CREATED.get(alias);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        put(alias, key instanceof SecretKey ? new KeyStore.SecretKeyEntry((SecretKey) key)
                : new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException("encoded keys are not imported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        put(alias, new KeyStore.TrustedCertificateEntry(cert));
    }

    @Override
    public void engineDeleteEntry(String alias) {
        ENTRIES.remove(alias);
        CREATED.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(ENTRIES.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return ENTRIES.get(alias) instanceof KeyStore.PrivateKeyEntry || ENTRIES.get(alias) instanceof KeyStore.SecretKeyEntry;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return ENTRIES.get(alias) instanceof KeyStore.TrustedCertificateEntry;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        synchronized (ENTRIES) {
            for (String alias : ENTRIES.keySet()) {
                if (cert.equals(engineGetCertificate(alias))) return alias;
            }
        }
        return null;
    }

    // The JDK's default asks for a password; entries here have none.
    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
        return ENTRIES.get(alias);
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("the Android keystore is not written to streams");
    }

    /**
     * The stream and password are ignored here and loading leaves the entries as they are, whereas
     * the Android keystore accepts only a null stream.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
}
