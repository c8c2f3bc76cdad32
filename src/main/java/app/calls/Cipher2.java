/*
 * Builds an AES cipher object from a password. create runs initialize, which derives a key with
 * PBKDF2 through one lazily created SecretKeyFactory, then gets and initializes a javax.crypto
 * Cipher; process runs doFinal on whole buffers. Each step logs its exceptions and leaves null
 * fields or returns null or false instead of throwing. initCipher re-initializes an existing
 * instance with a new IV and mode, reusing its derived key.
 */
package app.calls;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** 
 * Wraps a {@link Cipher} whose AES key is derived from a password with
 * PBKDF2; the SecretKeyFactory is shared between instances.
 */
public final class Cipher2 {
	/**
	 * Both settings feed every PBEKeySpec; 256 bits gives 256 / 8 = 32 key bytes, so the
	 * SecretKeySpec is an AES-256 key.
	 */
	private static int keyLength = 256;
	private static int iterations = 128;
	/**
	 * Shared by all instances and set at most once, inside the synchronized getKeyFactory.
	 */
	private static SecretKeyFactory keyFactory = null;
	
	/**
	 * Holds the password passed to create; CipherRegistry.register uses it as the map key through
	 * getName.
	 */
	private String name = null;
	private SecretKey secretKey = null;
	private Cipher cipher = null;

	static Cipher2 create(final String key,
					   	   final byte[] salt,
					   	   final byte[] iv,
					   	   final int opmode,
					   	   final String transformation) {
		final Cipher2 cipher = new Cipher2();
		cipher.initialize(key, salt, iv, opmode, transformation);
		
		return cipher;
	}
	
	/**
	 * If the factory is null or generateSecret throws, the error is logged and null is returned,
	 * so the later cipher.init fails too.
	 */
	private static SecretKeySpec deriveKey(final String key,
											final byte[] salt) {
		SecretKeySpec derivedKey = null;
		
		try {
			final PBEKeySpec keySpec =
				new PBEKeySpec(key.toCharArray(), salt, iterations, keyLength);
				
			final SecretKey secretKey =
				getKeyFactory().generateSecret(keySpec);
			
			derivedKey =
				new SecretKeySpec(secretKey.getEncoded(), "AES");

		} catch (Exception e) {
			Logger.e("getSecretKey", e.getLocalizedMessage());
		}
		
		return derivedKey;
	}
	
	/**
	 * Keeps the key derived at creation; a null IV selects the init overload without parameters.
	 */
	static void initCipher(Cipher2 cipher2, byte[] iv, int opmode) {
		try {
			if (iv != null) {
				cipher2.cipher.init(opmode, cipher2.secretKey,
										new IvParameterSpec(iv));
				
			} else {
				cipher2.cipher.init(opmode, cipher2.secretKey);
			}
			
		} catch (Exception e) {
			Logger.e("init", e.getLocalizedMessage());
		}
	}
 	
	/**
	 * Synchronized so concurrent first calls create only one factory; if getInstance throws, the
	 * field stays null and the next call tries again.
	 */
	static private synchronized SecretKeyFactory getKeyFactory() {
		try {
			if (keyFactory == null) {
				keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			}
			
		} catch (Exception e) {
			Logger.e("createSecretKeyFactory", e.getLocalizedMessage());
		}
		
		return keyFactory;
	}
	
	private boolean initialize(final String key,
									  final byte[] salt,
									  final byte[] iv,
									  final int opmode,
									  final String transformation) {
		boolean success = false;
		
		try {
			name = key;
			secretKey = deriveKey(key, salt);
			
			// A null transformation falls back to CBC with PKCS5 padding.
			final String transform = (transformation == null) ?
										 "AES/CBC/PKCS5Padding" : transformation;
			cipher = Cipher.getInstance(transform);
			if (iv != null) {
				cipher.init(opmode, secretKey, new IvParameterSpec(iv));
			} else {
				cipher.init(opmode, secretKey);
			}
			
			success = true;
		} catch (Exception e) {
			Logger.e("getCipher", e.getLocalizedMessage());
		}
		
		return success;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns null when doFinal throws, for example on bad padding during decryption; after a
	 * successful call the Cipher is back in its initialized state, so it can process another
	 * buffer.
	 */
	public byte[] process(byte[] buffer) {
		byte[] result = null;
		
		try {
            result = cipher.doFinal(buffer);
            
		} catch (Exception e) {
			Logger.e("execute", "e= " + e.getLocalizedMessage());
		}
		
		return result;
	}
	
}
