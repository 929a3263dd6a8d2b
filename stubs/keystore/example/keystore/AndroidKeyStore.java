/*
 * A stand-in for the device's Android Keystore, which Robolectric does not have: not the real
 * keystore. The tests install it as the "AndroidKeyStore" provider. It keeps the AES keys that the
 * SDK generates in memory, as plain JDK keys, so that the JDK's own AES/GCM cipher uses them.
 */
package example.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStore extends Provider {
	private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

	public AndroidKeyStore() {
		super("AndroidKeyStore", "1.0", "Stand-in for the device's Android Keystore");
		putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null));
		putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null));
	}

	/** The key entries, by alias; certificates are not kept. */
	public static final class Store extends KeyStoreSpi {
		public Key engineGetKey(String alias, char[] password) {
			return KEYS.get(alias);
		}

		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		public void engineLoad(InputStream stream, char[] password) {
		}

		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		public Date engineGetCreationDate(String alias) {
			return null;
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			KEYS.put(alias, key);
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		public Enumeration<String> engineAliases() {
			return Collections.enumeration(KEYS.keySet());
		}

		public int engineSize() {
			return KEYS.size();
		}

		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}
	}

	/** Generates a random AES key of the spec's size (128 bits unless it says) under the spec's alias. */
	public static final class Generator extends KeyGeneratorSpi {
		private KeyGenParameterSpec spec;

		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			spec = (KeyGenParameterSpec) params;
		}

		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("needs a KeyGenParameterSpec");
		}

		protected void engineInit(int keysize, SecureRandom random) {
			throw new UnsupportedOperationException("needs a KeyGenParameterSpec");
		}

		protected SecretKey engineGenerateKey() {
			byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
			new SecureRandom().nextBytes(bytes);
			SecretKey key = new SecretKeySpec(bytes, "AES");
			KEYS.put(spec.getKeystoreAlias(), key);
			return key;
		}
	}
}
