/*
 * Lends out one reusable cipher per key so that no two callers hold the same one: obtain removes
 * it from the pool and the caller hands it back with put. A weak map records the salt and
 * transformation each cipher was built with, so a match is only re-initialised with the new iv and
 * a mismatch is rebuilt through createCipher.
 */
package app.calls;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pool of set-up ciphers by name. A cipher is taken out of the pool while it is in use and put
 * back afterwards, so two callers never share one.
 */
public abstract class CipherBase {
    private final Map<String, Object> pool = new HashMap<String, Object>();
    /**
     * Weak keys let an entry go once its cipher is no longer referenced anywhere else.
     */
    private final Map<Object, String> setups = new WeakHashMap<Object, String>();

    public synchronized void put(String name, Object cipher) {
        pool.put(name, cipher);
    }

    /**
     * Takes the pooled cipher of that key, set up again with the new iv, if it was made with the
     * same salt and transformation, or else makes a new one.
     */
    public Object obtain(String key, byte[] salt, byte[] iv, String transformation) {
        Object cipher;
        // Setup fingerprint; for example salt {1, 2} with "AES" gives "[1, 2]AES".
        String setup = Arrays.toString(salt) + transformation;
        boolean same;
        synchronized (this) {
            // Removing under the lock means a second caller with the same key finds nothing and
            // builds its own.
            cipher = pool.remove(key);
            same = cipher != null && setup.equals(setups.get(cipher));
        }
        // Covers both an empty pool and a setup mismatch; a mismatched cipher is not put back.
        if (!same) {
            // Runs outside the lock, so other callers are not held up while it builds.
            cipher = createCipher(key, salt, iv, transformation);
            synchronized (this) {
                setups.put(cipher, setup);
            }
            return cipher;
        }
        initCipher(cipher, iv);
        return cipher;
    }

    public abstract Object createCipher(String key, byte[] salt, byte[] iv, String transformation);

    public abstract void initCipher(Object cipher, byte[] iv);
}
