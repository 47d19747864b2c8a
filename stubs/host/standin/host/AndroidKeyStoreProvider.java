// Host stand-in (test sources, installed by the start command and the tests through Host.install()):
// a JCA provider named "AndroidKeyStore", as a device supplies it and Robolectric lacks it. Its
// KeyStore keeps entries in memory for the JVM (secret keys, private keys with chains, trusted
// certificates); its KeyGenerator "AES" accepts android.security.keystore.KeyGenParameterSpec,
// stores the generated key under the spec's alias and returns a key usable by Cipher
// AES/GCM/NoPadding.
package standin.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** One entry of the in-memory key store. */
    private static final class Entry {
        final Key key;
        final Certificate[] chain;
        final Certificate trusted;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain, Certificate trusted) {
            this.key = key;
            this.chain = chain;
            this.trusted = trusted;
        }
    }

    /** The device key store: one per JVM (class loader), like the keystore daemon per device. */
    private static final Map<String, Entry> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the Android key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Empties the key store (a fresh device). */
    public static void clearEntries() {
        ENTRIES.clear();
    }

    /** KeyStore "AndroidKeyStore": load(null) only, entries live in memory. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry e = ENTRIES.get(alias);
            return e == null ? null : e.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry e = ENTRIES.get(alias);
            return e == null || e.chain == null ? null : e.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry e = ENTRIES.get(alias);
            if (e == null) {
                return null;
            }
            return e.trusted != null ? e.trusted : e.chain != null && e.chain.length > 0 ? e.chain[0] : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry e = ENTRIES.get(alias);
            return e == null ? null : new Date(e.created.getTime());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            if (key instanceof java.security.PrivateKey && (chain == null || chain.length == 0)) {
                throw new IllegalArgumentException("a private key needs its certificate chain");
            }
            ENTRIES.put(alias, new Entry(key, chain == null ? null : chain.clone(), null));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded key entries are not supported by AndroidKeyStore");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            ENTRIES.put(alias, new Entry(null, null, cert));
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
            }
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
            Entry e = ENTRIES.get(alias);
            return e != null && e.key != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            Entry e = ENTRIES.get(alias);
            return e != null && e.trusted != null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                    if (cert.equals(e.getValue().trusted)
                            || (e.getValue().chain != null && e.getValue().chain.length > 0 && cert.equals(e.getValue().chain[0]))) {
                        return e.getKey();
                    }
                }
            }
            return null;
        }

        /** Like Android: entries are read without a protection parameter. */
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            Entry e = ENTRIES.get(alias);
            if (e == null) {
                return null;
            }
            if (e.trusted != null) {
                return new KeyStore.TrustedCertificateEntry(e.trusted);
            }
            if (e.key instanceof java.security.PrivateKey) {
                return new KeyStore.PrivateKeyEntry((java.security.PrivateKey) e.key, e.chain);
            }
            return new KeyStore.SecretKeyEntry((SecretKey) e.key);
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("AndroidKeyStore cannot be stored to a stream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("AndroidKeyStore is loaded with null");
            }
        }
    }

    /** KeyGenerator "AES" of AndroidKeyStore: init with KeyGenParameterSpec, key kept under its alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private SecureRandom random = new SecureRandom();
        private String alias;
        private int bits = 256;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore key generation needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidAlgorithmParameterException {
            // KeyGenParameterSpec is read by its public getters (the spec class may come from
            // another Robolectric sandbox's class loader).
            if (params == null || !params.getClass().getName().equals("android.security.keystore.KeyGenParameterSpec")) {
                throw new java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            try {
                // Only the alias and key size are read from the spec; purposes, block modes,
                // paddings and user-authentication settings are ignored here, while the Android
                // key store enforces them when the key is used.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                bits = size > 0 ? size : 256;
            } catch (ReflectiveOperationException e) {
                throw new java.security.InvalidAlgorithmParameterException(e);
            }
            if (bits != 128 && bits != 192 && bits != 256) {
                throw new java.security.InvalidAlgorithmParameterException("AES key size " + bits);
            }
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore key generation needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (alias == null) {
                throw new IllegalStateException("not initialised");
            }
            byte[] raw = new byte[bits / 8];
            random.nextBytes(raw);
            // The key is a plain SecretKeySpec whose getEncoded gives the raw bytes; keys
            // generated in the Android key store hold no exportable material and return null from
            // getEncoded.
            SecretKey key = new SecretKeySpec(raw, "AES");
            ENTRIES.put(alias, new Entry(key, null, null));
            return key;
        }
    }
}
