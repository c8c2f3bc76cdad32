package app.calls;

import javax.crypto.Cipher;

/**
 * The encrypting twin of CipherRegistry: its ciphers are in encrypt mode, and what they produce
 * is decrypted by CipherRegistry's ciphers made from the same password, salt and iv.
 */
public final class CipherFacade extends CipherBase {
    /**
     * Created by the first getCipher; register needs that to have run.
     */
    private static CipherFacade instance = null;
    private Cipher2 cipher;

    /**
     * Returns the cipher to the pool under its own name for the next getCipher.
     */
    public static void register(final Cipher2 cipher) {
        instance.put(cipher.getName(), cipher);
    }

    public static synchronized Cipher2 getCipher(final String key, final byte[] salt,
                                                 final byte[] iv, final String transformation) {
        if (instance == null) {
            instance = new CipherFacade();
        }
        return (Cipher2) instance.obtain(key, salt, iv, transformation);
    }

    /**
     * An encryptor for one message; encrypt hands its cipher back to the pool.
     */
    public static CipherFacade create(final String key, final byte[] salt, final byte[] iv,
                                      final String transformation) {
        CipherFacade facade = new CipherFacade();
        // Each facade holds one cipher taken out of the shared pool.
        facade.cipher = getCipher(key, salt, iv, transformation);
        return facade;
    }

    /**
     * Use once per facade: after this the cipher is back in the pool. If process throws, it is not
     * put back, and the next getCipher makes a new one.
     */
    public byte[] encrypt(byte[] data) {
        byte[] result = cipher.process(data);
        register(cipher);
        return result;
    }

    @Override
    public Cipher2 createCipher(final String key, final byte[] salt, final byte[] iv,
                                final String transformation) {
        return Cipher2.create(key, salt, iv, Cipher.ENCRYPT_MODE, transformation);
    }

    @Override
    public void initCipher(Object cipher, byte[] iv) {
        // A reused cipher is set up again in encrypt mode with the new iv.
        Cipher2.initCipher((Cipher2) cipher, iv, Cipher.ENCRYPT_MODE);
    }
}
