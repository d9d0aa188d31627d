// Stands in for Android's system CA store: the KeyStore type "AndroidCAStore" that
// di/RemoteModule.createHttpClient loads with load(null, null) and copies alias by alias. It holds
// the JVM's trusted CA certificates plus the certificate authority of the backend replacement,
// under "system:..." and "user:..." aliases as on a phone with a user-installed CA. install() also
// makes that same set the JVM's default trust store, which a phone's platform trust would be, for
// the clients the app builds without a trust manager of its own (the weather client).
package velobike.host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class AndroidCAStore extends Provider {

    public static final String TYPE = "AndroidCAStore";
    private static final String PROVIDER_NAME = "VelobikeHostCAStore";
    private static final String BACKEND_ALIAS = "user:velobike-backend.0";

    /** Alias -> certificate, filled by install(); the same for every store loaded. */
    private static volatile Map<String, X509Certificate> certificates = Collections.emptyMap();

    private AndroidCAStore() {
        super(PROVIDER_NAME, 1.0, "Stand-in for Android's AndroidCAStore KeyStore");
        putService(new Service(this, "KeyStore", TYPE, Spi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new Spi();
            }
        });
    }

    /**
     * Registers the KeyStore type and points javax.net.ssl.trustStore at a store of the JVM's CAs
     * plus the given authority. Repeated calls replace the authority.
     */
    public static synchronized void install(X509Certificate backendAuthority) {
        Map<String, X509Certificate> certs = new LinkedHashMap<>();
        int i = 0;
        for (X509Certificate c : jvmAuthorities())
            certs.put(String.format("system:%08x.%d", c.getSubjectX500Principal().hashCode(), i++), c);
        certs.put(BACKEND_ALIAS, backendAuthority);
        certificates = Collections.unmodifiableMap(certs);
        if (Security.getProvider(PROVIDER_NAME) == null) Security.addProvider(new AndroidCAStore());
        writeTrustStore(certs);
    }

    private static List<X509Certificate> jvmCas;

    /** The JVM's own trusted authorities, read once, before the trust store property points elsewhere. */
    private static List<X509Certificate> jvmAuthorities() {
        if (jvmCas != null) return jvmCas;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            factory.init((KeyStore) null);
            List<X509Certificate> list = new ArrayList<>();
            for (TrustManager tm : factory.getTrustManagers())
                if (tm instanceof X509TrustManager)
                    for (X509Certificate c : ((X509TrustManager) tm).getAcceptedIssuers()) list.add(c);
            jvmCas = list;
            return list;
        } catch (Exception e) {
            throw new IllegalStateException("Can't read the JVM's CA certificates", e);
        }
    }

    private static void writeTrustStore(Map<String, X509Certificate> certs) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
            store.load(null, null);
            for (Map.Entry<String, X509Certificate> e : certs.entrySet()) store.setCertificateEntry(e.getKey(), e.getValue());
            File file = File.createTempFile("velobike-host-cacerts", ".p12");
            file.deleteOnExit();
            char[] password = "changeit".toCharArray();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, password);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreProvider", "SUN");
        } catch (Exception e) {
            throw new IllegalStateException("Can't write the host trust store", e);
        }
    }

    /** A read-only store over the certificates install() set. */
    public static final class Spi extends KeyStoreSpi {
        private Map<String, X509Certificate> entries = Collections.emptyMap();

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            entries = certificates;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return entries.get(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return false;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, X509Certificate> e : entries.entrySet()) if (e.getValue().equals(cert)) return e.getKey();
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            X509Certificate c = entries.get(alias);
            return c == null ? null : c.getNotBefore();
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineDeleteEntry(String alias) throws KeyStoreException {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("AndroidCAStore is read-only");
        }
    }
}
