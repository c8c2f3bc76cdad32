package app.calls;

import javax.crypto.Cipher;

public final class CipherRegistry extends CipherBase {
	private static CipherRegistry instance = null;
	
	public static void register(final Cipher2 cipher) {
		// Keyed by the cipher's name, which is the password string it was built from.
		instance.put(cipher.getName(), cipher);
	}

	/**
	 * Get a specified Cipher from the registry or construct a new one if
	 * necessary.
	 *
	 * @param key The password the AES key is derived from
	 * @param salt The salt for the key derivation
	 * @param iv The initialization vector, or null
	 * @param transformation The cipher transformation, or null for
	 *                       AES/CBC/PKCS5Padding
	 */
	public static synchronized Cipher2 getCipher(final String key, final byte[] salt,
								  		  final byte[] iv,
								  		  final String transformation) {
		// The instance is created lazily under the class lock, on first use.
		if (instance == null) {
			instance = new CipherRegistry();
		}
		
		// The transformation may be null, which means AES/CBC/PKCS5Padding inside Cipher2.
		return (Cipher2) instance.obtain(key, salt, iv, transformation);
	}
	
	@Override
	public Cipher2 createCipher(final String key,
								   final byte[] salt,
								   final byte[] iv,
								   final String transformation) {
		// Ciphers from this registry are always in decrypt mode.
		return Cipher2.create(key, salt, iv,
				Cipher.DECRYPT_MODE, transformation);
	}

	@Override
	public void initCipher(Object cipher, byte[] iv) {
		// Re-initialising with a new IV keeps decrypt mode and the same derived key.
		Cipher2.initCipher((Cipher2) cipher, iv, Cipher.DECRYPT_MODE);
	}

}
