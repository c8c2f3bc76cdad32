package app.calls;

import java.util.HashMap;
import java.util.Map;

/**
 * Pool of set-up ciphers by name. A cipher is taken out of the pool while it is in use and put
 * back afterwards, so two callers never share one.
 */
public abstract class CipherBase {
    /**
     * At most one idle cipher per name; put replaces any already there.
     */
    private final Map<String, Object> pool = new HashMap<String, Object>();

    public synchronized void put(String name, Object cipher) {
        pool.put(name, cipher);
    }

    /**
     * Takes the pooled cipher of that key, set up again with the new iv, or else makes a new one.
     */
    public Object obtain(String key, byte[] salt, byte[] iv, String transformation) {
        Object cipher;
        synchronized (this) {
            // Removed under the lock, so no other caller can take it until it is put back. Setup
            // runs outside the lock.
            cipher = pool.remove(key);
        }
        if (cipher == null) {
            // The pool is empty for this key on first use, or while another caller holds its
            // cipher.
            return createCipher(key, salt, iv, transformation);
        }
        initCipher(cipher, iv);
        return cipher;
    }

    public abstract Object createCipher(String key, byte[] salt, byte[] iv, String transformation);

    public abstract void initCipher(Object cipher, byte[] iv);
}
