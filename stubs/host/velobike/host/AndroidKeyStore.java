// Stands in for Android's key store providers, which the Robolectric host lacks (host equipment,
// like AndroidCAStore): "AndroidKeyStore", with the KeyPairGenerator "RSA" that
// data/repository/ApiKeyRepository initializes with a KeyGenParameterSpec, and the KeyStore of the
// same type holding the generated keys by alias; and "AndroidKeyStoreBCWorkaround", whose Cipher
// "RSA/ECB/PKCS1Padding" decrypts with those keys. Keys are plain JDK RSA keys kept in memory.
package velobike.host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;

public final class AndroidKeyStore extends Provider {

    public static final String TYPE = "AndroidKeyStore";
    private static final String WORKAROUND = "AndroidKeyStoreBCWorkaround";

    /** Alias -> key pair, as generated. */
    private static final Map<String, KeyPair> keys = new ConcurrentHashMap<>();

    private AndroidKeyStore(String name) {
        super(name, 1.0, "Stand-in for Android's " + name);
    }

    /** Registers both providers once. */
    public static synchronized void install() {
        if (Security.getProvider(TYPE) != null) return;
        AndroidKeyStore store = new AndroidKeyStore(TYPE);
        store.putService(new Service(store, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new Generator();
            }
        });
        store.putService(new Service(store, "KeyStore", TYPE, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new Store();
            }
        });
        Security.addProvider(store);
        AndroidKeyStore workaround = new AndroidKeyStore(WORKAROUND);
        workaround.putService(new Service(workaround, "Cipher", "RSA/ECB/PKCS1Padding", RsaCipher.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new RsaCipher();
            }
        });
        Security.addProvider(workaround);
    }

    /** RSA key pairs of the spec's size, kept under the spec's alias. */
    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec))
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = rsa.generateKeyPair();
                keys.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The generated keys by alias; no certificates. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        /**
         * Gives the plain JDK RSA private key, whose encoded bytes can be read, unlike Android,
         * where the private key of an AndroidKeyStore entry stays in the key store and gives no
         * encoding.
         */
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = keys.get(alias);
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        /**
         * Always null in this stub, unlike Android, which keeps a self-signed certificate for each
         * generated key pair and returns it here (and as a one-element chain), so code that takes
         * the public key from the stored certificate gets null on the host.
         */
        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        /**
         * Null in this stub, unlike Android, which records when each entry was generated.
         */
        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("keys come from the KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys come from the KeyPairGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys come from the KeyPairGenerator");
        }

        /**
         * Removes only the in-memory pair; a later generateKeyPair under the same alias puts a new
         * pair, as on Android.
         */
        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("AndroidKeyStore is not stored");
        }
    }

    /** RSA with PKCS#1 padding, done by the JDK's cipher. */
    public static final class RsaCipher extends CipherSpi {
        private Cipher cipher;

        private Cipher jdk() {
            try {
                if (cipher == null) cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
                return cipher;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        }

        @Override
        protected int engineGetBlockSize() {
            return 0;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return jdk().getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return null;
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            jdk().init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
            jdk().init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
            jdk().init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return jdk().update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return jdk().update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return jdk().doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return jdk().doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }
}
